/*
 * Wraps ItemExcelColumn rows and their class for the AbstractExcelWrite base, and names the export
 * and the sheet with two different fixed texts.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.util.List;

public class ItemExcelInfo extends AbstractExcelWrite<ItemExcelColumn> {

    /**
     * The Class argument can only be ItemExcelColumn.class or null.
     */
    public ItemExcelInfo(List<ItemExcelColumn> dataList, Class<ItemExcelColumn> dataClass) {
        super(dataList, dataClass);
    }

    @Override
    public String getExportName() {
        return "아이템_조회결과";
    }

    @Override
    public String getSheetName() {
        return "아이템";
    }

}
