/*
 * Holds one spreadsheet row describing a space-type authority and converts it into an
 * AuthorityInputRequest. Column bindings and limits come from the ExcelReadColumn annotations, and
 * the row number travels with the object through RowIndexed. toInputRequest copies the non-empty
 * cells and fills a missing registration date with today's date. It keeps the space category only
 * when RegionType recognises the code.
 */
package eco.archivecms.domain.excel.model.upload.authority;

import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityInputRequest;
import eco.archivecms.domain.contents.type.RegionType;
import eco.archivecms.global.utils.excel.annotation.ExcelReadColumn;
import eco.archivecms.global.utils.excel.model.RowIndexed;
import eco.archivecms.global.utils.object.EcoStringUtil;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class SpaceExcelRequest implements RowIndexed {

    @ExcelReadColumn(columnIndex = 1, headerName = "명칭", required=true, maxLength = 50)
    private String athrName;

	@ExcelReadColumn(columnIndex = 2, headerName = "등록일", dateFormat = "yyyy-MM-dd", isStringDate = true)
    private String regDate;

	/**
	 * The pattern accepts an empty cell or PL1, PL2, PL3; toInputRequest additionally checks the
	 * code with RegionType.verifyHasCode.
	 */
	@ExcelReadColumn(columnIndex = 3, headerName = "공간 구분", regex = "^(PL1|PL2|PL3)?$")
    private String athrSpCate;

	@ExcelReadColumn(columnIndex = 4, headerName = "설명", maxLength = 300, isMultiData=true)
    private String athrDetail;

	@ExcelReadColumn(columnIndex = 5, headerName = "참고정보원", maxLength = 300, isMultiData=true)
    private String athrInfo;

    private int rowIndex;

    @Override
	public void setRowIndex(int rowIndex) { this.rowIndex = rowIndex; }

	@Override
	public int getRowIndex() { return rowIndex; }
	
    /**
     * Maps the row into an AuthorityInputRequest tagged with type as its category; blank optional
     * cells stay unset on the request.
     */
    public AuthorityInputRequest toInputRequest(String type) {
    	AuthorityInputRequest inputRequest = new AuthorityInputRequest();
		inputRequest.setRowIndex(rowIndex);
		inputRequest.setAthrCate(type);
		inputRequest.setAthrName(athrName);

		//***********************************************************************************
		//  엑셀파일에서 등록일이 누락된 경우 현재 날짜를 자동입력하도록.
		//***********************************************************************************
		String regDate = this.regDate;
		if (!EcoStringUtil.isEmpty(regDate)) {
			inputRequest.setRegDate(regDate);
		} else {
			// 현재 날짜 및 시간 가져오기
			Date now = new Date();
			// 현재 날짜를 "yyyy-MM-dd" 형식의 문자열로 변환
			String formatDate = String.format("%tY-%<tm-%<td", now);
			inputRequest.setRegDate(formatDate);
		}

		final String athrSpCate = this.athrSpCate;
		// An unrecognised space code does not raise an error here; the category is simply left
		// unset and the rest of the row is still converted.
		if (!EcoStringUtil.isEmpty(athrSpCate) && RegionType.verifyHasCode(athrSpCate))
			inputRequest.setAthrSpCate(athrSpCate);

	    if (!EcoStringUtil.isEmpty(this.athrDetail)) inputRequest.setAthrDetail(this.athrDetail);
	    if (!EcoStringUtil.isEmpty(this.athrInfo)) inputRequest.setAthrInfo(this.athrInfo);

		return inputRequest;
    }
}
