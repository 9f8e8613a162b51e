/*
 * Holds one exported row per item of a code, a name and a visit count, filled from a
 * PageStatisticsByItem by of(); @ExcelColumn order puts them in columns 1 to 3.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.domain.statistics.model.visit.PageStatisticsByItem;
import eco.archivecms.global.utils.excel.annotation.ExcelColumn;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemStatisticsColumn {

    @ExcelColumn(headerName = "아이템 코드", order = 1)
    private String itemCode;

    @ExcelColumn(headerName = "아이템 명", order = 2)
    private String itemName;

    @ExcelColumn(headerName = "방문수", order = 3)
    private long visitCount;

    /**
     * The visit count column takes the page view count of the source, so the exported number under
     * the visit header is that page view value.
     */
    public static ItemStatisticsColumn of(PageStatisticsByItem pageStatisticsByItem) {
        ItemStatisticsColumn column = new ItemStatisticsColumn();
        column.setItemCode(pageStatisticsByItem.getItemCode());
        column.setItemName(pageStatisticsByItem.getItemName());
        column.setVisitCount(pageStatisticsByItem.getPageViewCount());
        return column;
    }
}
