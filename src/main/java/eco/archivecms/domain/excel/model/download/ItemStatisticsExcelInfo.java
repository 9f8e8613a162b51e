/*
 * Wraps ItemStatisticsColumn rows and their class for the AbstractExcelWrite base, with fixed
 * export and sheet names that differ only in an underscore against a space.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.util.List;

public class ItemStatisticsExcelInfo extends AbstractExcelWrite<ItemStatisticsColumn> {

    /**
     * The Class argument is typed so that only ItemStatisticsColumn.class or null fits.
     */
    public ItemStatisticsExcelInfo(List<ItemStatisticsColumn> dataList, Class<ItemStatisticsColumn> dataClass) {
        super(dataList, dataClass);
    }

    @Override
    public String getExportName() {
        return "아이템별_방문통계";
    }

    @Override
    public String getSheetName() {
        return "아이템별 방문통계";
    }

}
