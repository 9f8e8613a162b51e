/*
 * Wraps ItemFormStatisticsColumn rows and their class for the AbstractExcelWrite base, with a
 * longer fixed export name and a short fixed sheet name.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.util.List;

public class ItemFormStatisticsExcelInfo extends AbstractExcelWrite<ItemFormStatisticsColumn> {

    /**
     * The Class argument is typed so that only ItemFormStatisticsColumn.class or null fits.
     */
    public ItemFormStatisticsExcelInfo(
            List<ItemFormStatisticsColumn> dataList,
            Class<ItemFormStatisticsColumn> dataClass) {
        super(dataList, dataClass);
    }

    @Override
    public String getExportName() {
        return "아이템 통계(유형/형태별)";
    }

    @Override
    public String getSheetName() {
        return "유형";
    }
}
