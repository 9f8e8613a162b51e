/*
 * Holds one exported row of a type label and a count, filled from an AthrStatisticsResponse by
 * of(); @ExcelColumn puts the type in column 1 and the count in column 2.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.domain.statistics.model.athr.AthrStatisticsResponse;
import eco.archivecms.global.utils.excel.annotation.ExcelColumn;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AthrTypeStatisticsColumn {

    @ExcelColumn(headerName = "항목별", order = 1)
    private String type;

    @ExcelColumn(headerName = "구축건수", order = 2)
    private long cnt;

    /**
     * Copies only type and count; a null type from the response stays null in the row.
     */
    public static AthrTypeStatisticsColumn of(AthrStatisticsResponse item) {
        AthrTypeStatisticsColumn column = new AthrTypeStatisticsColumn();
        column.setType(item.getType());
        column.setCnt(item.getCnt());
        return column;
    }
}
