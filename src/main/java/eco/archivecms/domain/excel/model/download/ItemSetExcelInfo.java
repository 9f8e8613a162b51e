/*
 * Wraps ItemSetExcelColumn rows and their class for the AbstractExcelWrite base, and names the
 * export and the sheet with two different fixed texts.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.util.List;

public class ItemSetExcelInfo extends AbstractExcelWrite<ItemSetExcelColumn> {

    /**
     * The Class argument can only be ItemSetExcelColumn.class or null.
     */
    public ItemSetExcelInfo(List<ItemSetExcelColumn> dataList, Class<ItemSetExcelColumn> dataClass) {
        super(dataList, dataClass);
    }

    @Override
    public String getExportName() {
        return "아이템세트_조회결과";
    }

    @Override
    public String getSheetName() {
        return "아이템세트";
    }

}
