/*
 * Shapes one export row of visit statistics: date, visit count and page-view count, tagged with
 * header names and orders 1 to 3 through ExcelColumn.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.domain.statistics.model.visit.VisitPageData;
import eco.archivecms.global.utils.excel.annotation.ExcelColumn;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VisitStatisticsColumn {
	
	@ExcelColumn(headerName="일자", order=1)
	private String visitDate;
	
	@ExcelColumn(headerName="방문수", order=2)
	private long visitCount;
	
	@ExcelColumn(headerName="페이지뷰", order=3)
	private long pageViewCount;
	
	/**
	 * Takes the display date string as already formatted and copies both long counts as they are
	 * from VisitPageData.
	 */
	public static VisitStatisticsColumn of(VisitPageData data) {
		VisitStatisticsColumn column = new VisitStatisticsColumn();
		column.setVisitDate(data.getDisplayDate());
		column.setVisitCount(data.getVisitCount());
		column.setPageViewCount(data.getPageViewCount());
		return column;
	}
}
