/*
 * Pairs a list of VisitStatisticsColumn rows with the AbstractExcelWrite base, giving fixed export
 * and sheet names.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.util.List;

public class VisitStatisticsExcelInfo extends AbstractExcelWrite<VisitStatisticsColumn>{

	public VisitStatisticsExcelInfo(List<VisitStatisticsColumn> dataList, Class<VisitStatisticsColumn> dataClass) {
		super(dataList, dataClass);
	}

	@Override
	public String getExportName() {
		// The export name joins its words with an underscore, while the sheet name uses a space.
		return "기간별_방문통계";
	}

	@Override
	public String getSheetName() {
		return "기간별 방문통계";
	}
}
