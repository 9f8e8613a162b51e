/*
 * Holds one exported row of a creation date and a count, filled from an ItemStatisticsResponse by
 * of(); @ExcelColumn order puts the date first and the count second.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.domain.statistics.model.item.ItemStatisticsResponse;
import eco.archivecms.global.utils.excel.annotation.ExcelColumn;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemCountStatisticsColumn {

    @ExcelColumn(headerName = "생성일자", order = 1)
    private String createDate;

    @ExcelColumn(headerName = "구축건수", order = 2)
    private long cnt;

    /**
     * Copies only date and count; other fields of the response are not carried into the row.
     */
    public static ItemCountStatisticsColumn of(ItemStatisticsResponse item) {
        ItemCountStatisticsColumn column = new ItemCountStatisticsColumn();
        column.setCreateDate(item.getCreateDate());
        column.setCnt(item.getCnt());
        return column;
    }
}
