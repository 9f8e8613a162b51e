/*
 * Holds one exported row of a type label and a count, filled from an ItemStatisticsResponse by
 * of(); @ExcelColumn puts the type in column 1 and the count in column 2.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.domain.statistics.model.item.ItemStatisticsResponse;
import eco.archivecms.global.utils.excel.annotation.ExcelColumn;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemTypeStatisticsColumn {

    @ExcelColumn(headerName = "유형/형태", order = 1)
    private String type;

    @ExcelColumn(headerName = "구축건수", order = 2)
    private long cnt;

    /**
     * Reads getType() into a column whose header text is the same as the one in
     * ItemFormStatisticsColumn.
     */
    public static ItemTypeStatisticsColumn of(ItemStatisticsResponse item) {
        ItemTypeStatisticsColumn column = new ItemTypeStatisticsColumn();
        column.setType(item.getType());
        column.setCnt(item.getCnt());
        return column;
    }
}
