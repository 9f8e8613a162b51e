/*
 * Holds one exported row of a form label and a count, filled from an ItemStatisticsResponse by
 * of(); @ExcelColumn puts the form in column 1 and the count in column 2.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.domain.statistics.model.item.ItemStatisticsResponse;
import eco.archivecms.global.utils.excel.annotation.ExcelColumn;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemFormStatisticsColumn {

    @ExcelColumn(headerName = "유형/형태", order = 1)
    private String form;

    @ExcelColumn(headerName = "구축건수", order = 2)
    private long cnt;

    /**
     * Reads getForm(), not getType(), from the response, which sets this row apart from
     * ItemTypeStatisticsColumn.
     */
    public static ItemFormStatisticsColumn of(ItemStatisticsResponse item) {
        ItemFormStatisticsColumn column = new ItemFormStatisticsColumn();
        column.setForm(item.getForm());
        column.setCnt(item.getCnt());
        return column;
    }
}
