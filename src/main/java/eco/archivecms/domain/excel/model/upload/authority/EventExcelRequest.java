/*
 * Maps one spreadsheet row describing an event to an authority input request. ExcelReadColumn
 * binds columns 1 to 7 to name, registration date, theme, site, start and end dates, and detail;
 * only the name is required. toInputRequest takes the category from its type argument, puts
 * today's date in the registration date when that cell is blank, and copies each other optional
 * field only when it is non-empty.
 */
package eco.archivecms.domain.excel.model.upload.authority;

import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityInputRequest;
import eco.archivecms.global.utils.excel.annotation.ExcelReadColumn;
import eco.archivecms.global.utils.excel.model.RowIndexed;
import eco.archivecms.global.utils.object.EcoStringUtil;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EventExcelRequest implements RowIndexed{

	@ExcelReadColumn(columnIndex = 1, headerName = "명칭", required = true, maxLength = 50)
	private String athrName;
	
	@ExcelReadColumn(columnIndex = 2, headerName = "등록일", dateFormat = "yyyy-MM-dd", isStringDate = true)
	private String regDate;
	
	@ExcelReadColumn(columnIndex = 3, headerName = "주제", maxLength = 9)
	private String eventTheme;

	@ExcelReadColumn(columnIndex = 4, headerName = "위치", maxLength = 100)
	private String athrEvSite;
	
	@ExcelReadColumn(columnIndex = 5, headerName = "사건 시작일", dateFormat = "yyyy-MM-dd")
	private String athrEvStart;
	
	@ExcelReadColumn(columnIndex = 6, headerName = "사건 종료일", dateFormat = "yyyy-MM-dd")
	private String athrEvEnd;

	@ExcelReadColumn(columnIndex = 7, headerName = "설명", maxLength = 300)
	private String athrDetail;

	private int rowIndex;

	@Override
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	@Override
	public int getRowIndex() {
		return this.rowIndex;
	}

	/**
	 * 이벤트 타입 명칭 등록 요청 데이터 생성
	 */
	public AuthorityInputRequest toInputRequest(String type) {

		AuthorityInputRequest inputRequest = new AuthorityInputRequest();

		inputRequest.setRowIndex(this.rowIndex);


		// The category comes from the caller, not from the spreadsheet.
		inputRequest.setAthrCate(type);

		inputRequest.setAthrName(this.athrName);

		String regDate = this.regDate;
		if (!EcoStringUtil.isEmpty(regDate)) {
			inputRequest.setRegDate(regDate);
		} else {
			Date now = new Date();
			// The %< flag reuses the same Date for month and day, giving zero-padded yyyy-MM-dd in
			// the JVM's default time zone, for example month 3 and day 5 become -03-05, matching
			// the regDate column's dateFormat.
			String formattedDate = String.format("%tY-%<tm-%<td", now);
			inputRequest.setRegDate(formattedDate);
		}

		String eventTheme = this.eventTheme;
		// Blank optional cells are skipped, so the request keeps its own default rather than an
		// empty string.
		if(!EcoStringUtil.isEmpty(eventTheme)) {
			inputRequest.setEventTheme(eventTheme);
		}

		String site = this.athrEvSite;
		if(!EcoStringUtil.isEmpty(site)) {
			inputRequest.setAthrEvSite(site);
		}

		String evStart = this.athrEvStart;
		if(!EcoStringUtil.isEmpty(evStart)) {
			inputRequest.setAthrEvStart(evStart);
		}

		String evEnd = this.athrEvEnd;
		if(!EcoStringUtil.isEmpty(evEnd)) {
			inputRequest.setAthrEvEnd(evEnd);
		}

		String detail = this.athrDetail;
		if(!EcoStringUtil.isEmpty(detail)) {
			inputRequest.setAthrDetail(detail);
		}

		return inputRequest;
	}
}
