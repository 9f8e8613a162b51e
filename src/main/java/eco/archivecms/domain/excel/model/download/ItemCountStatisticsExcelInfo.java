/*
 * Wraps ItemCountStatisticsColumn rows and their class for the AbstractExcelWrite base, and gives
 * one fixed text as both export name and sheet name.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.util.List;

public class ItemCountStatisticsExcelInfo extends AbstractExcelWrite<ItemCountStatisticsColumn> {

    /**
     * The Class argument is typed so that only ItemCountStatisticsColumn.class or null fits.
     */
    public ItemCountStatisticsExcelInfo(List<ItemCountStatisticsColumn> dataList, Class<ItemCountStatisticsColumn> dataClass) {
        super(dataList, dataClass);
    }

    @Override
    public String getExportName() {
        return "아이템 통계";
    }

    @Override
    public String getSheetName() {
        return "아이템 통계";
    }

}
