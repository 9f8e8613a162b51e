/*
 * Wraps ItemTypeStatisticsColumn rows and their class for the AbstractExcelWrite base, with the
 * same export and sheet names as ItemFormStatisticsExcelInfo.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.util.List;

public class ItemTypeStatisticsExcelInfo extends AbstractExcelWrite<ItemTypeStatisticsColumn> {

    /**
     * The Class argument can only be ItemTypeStatisticsColumn.class or null, which keeps it
     * matched to the list type.
     */
    public ItemTypeStatisticsExcelInfo(
            List<ItemTypeStatisticsColumn> dataList,
            Class<ItemTypeStatisticsColumn> dataClass) {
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
