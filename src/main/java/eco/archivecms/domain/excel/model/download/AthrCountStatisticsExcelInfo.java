/*
 * Wraps a list of AthrCountStatisticsColumn rows with their class for the AbstractExcelWrite base,
 * and supplies one fixed text as both export name and sheet name.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.util.List;

public class AthrCountStatisticsExcelInfo extends AbstractExcelWrite<AthrCountStatisticsColumn> {

    /**
     * The Class parameter is typed so that only AthrCountStatisticsColumn.class or null can be
     * passed.
     */
    public AthrCountStatisticsExcelInfo(
            List<AthrCountStatisticsColumn> dataList,
            Class<AthrCountStatisticsColumn> dataClass) {
        super(dataList, dataClass);
    }

    @Override
    public String getExportName() {
        return "전거 통계";
    }

    @Override
    public String getSheetName() {
        return "전거 통계";
    }
}
