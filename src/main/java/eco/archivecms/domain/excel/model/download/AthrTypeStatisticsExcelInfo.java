/*
 * Wraps AthrTypeStatisticsColumn rows and their class for the AbstractExcelWrite base, and returns
 * the same fixed text for both the export name and the sheet name.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.util.List;

public class AthrTypeStatisticsExcelInfo extends AbstractExcelWrite<AthrTypeStatisticsColumn> {

    /**
     * The Class argument can only be AthrTypeStatisticsColumn.class or null, which keeps it
     * matched to the list.
     */
    public AthrTypeStatisticsExcelInfo(
            List<AthrTypeStatisticsColumn> dataList,
            Class<AthrTypeStatisticsColumn> dataClass) {
        super(dataList, dataClass);
    }

    @Override
    public String getExportName() {
        return "전거 통계(항목별)";
    }

    @Override
    public String getSheetName() {
        return "전거 통계(항목별)";
    }
}
