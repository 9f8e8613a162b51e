/*
 * Holds one spreadsheet row describing a name-type authority and turns it into an
 * AuthorityInputRequest. Each ExcelReadColumn annotation binds a field to a column by index and
 * header, with limits on required status, length, date format or pattern. toInputRequest copies
 * across only the non-empty values. It fills a blank registration date with today's date and
 * resolves the gender code through Gender.find, throwing CustomIllegalArgumentException when the
 * code is not recognised.
 */
package eco.archivecms.domain.excel.model.upload.authority;

import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityInputRequest;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.type.Gender;
import eco.archivecms.global.utils.excel.annotation.ExcelReadColumn;
import eco.archivecms.global.utils.excel.model.RowIndexed;
import eco.archivecms.global.utils.object.EcoStringUtil;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class NameExcelRequest implements RowIndexed {

	// 명칭, 등록일, 대등명(영문), 대등명(한문), 생년일자, 사망/종료 일자, 소속, 성별, 설명, 참고정보원
	@ExcelReadColumn(columnIndex = 1, headerName = "명칭", required=true, maxLength = 50)
    private String athrName;

	/**
	 * Registration date is optional in the sheet; toInputRequest substitutes the current date when
	 * this cell is blank.
	 */
	@ExcelReadColumn(columnIndex = 2, headerName = "등록일", dateFormat = "yyyy-MM-dd", isStringDate = true)
    private String regDate;

	@ExcelReadColumn(columnIndex = 3, headerName = "대등명(영문)", maxLength = 50, isMultiData=true)
    private String athrNickEng;

	@ExcelReadColumn(columnIndex = 4, headerName = "대등명(한문)", maxLength = 50, isMultiData=true)
    private String athrNickChn;

	@ExcelReadColumn(columnIndex = 5, headerName = "생년일자", dateFormat = "yyyy-MM-dd", isStringDate = true)
    private String athrBirth;

	@ExcelReadColumn(columnIndex = 6, headerName = "사망/종료 일자", dateFormat = "yyyy-MM-dd", isStringDate = true)
    private String athrDeath;

	@ExcelReadColumn(columnIndex = 7, headerName = "소속", maxLength = 100, isMultiData=true)
    private String athrGender;

	/**
	 * The pattern admits only an empty cell, M or F, and toInputRequest then resolves a non-empty
	 * code through Gender.find.
	 */
	@ExcelReadColumn(columnIndex = 8, headerName = "성별", regex = "^(M|F)?$")
    private String athrTeam;

	@ExcelReadColumn(columnIndex = 9, headerName = "설명", maxLength = 300, isMultiData=true)
    private String athrDetail;

	@ExcelReadColumn(columnIndex = 10, headerName = "참고정보원", maxLength = 300, isMultiData=true)
    private String athrInfo;

    /**
     * Row number of the source row, copied onto the built request by toInputRequest.
     */
    private int rowIndex;

    @Override
	public void setRowIndex(int rowIndex) { this.rowIndex = rowIndex; }

	@Override
	public int getRowIndex() { return rowIndex; }


    /**
     * Builds the request with type as the authority category and the name always set; any optional
     * cell that is empty is left unset on the request rather than copied as an empty string.
     */
    public AuthorityInputRequest toInputRequest(String type) {
		final String multiDivider = "\\^";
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

		String athrNickEng = this.athrNickEng;
	    if (!EcoStringUtil.isEmpty(athrNickEng)) inputRequest.setAthrNickEng(athrNickEng);

		String athrNickChn = this.athrNickChn;
	    if (!EcoStringUtil.isEmpty(athrNickChn)) inputRequest.setAthrNickChn(athrNickChn);

		String athrBirth = this.athrBirth;
	    if (!EcoStringUtil.isEmpty(athrBirth)) inputRequest.setAthrBirth(athrBirth);

		String athrDeath = this.athrDeath;
	    if (!EcoStringUtil.isEmpty(athrDeath)) inputRequest.setAthrDeath(athrDeath);

		// 소속 컬럼(7번)의 값은 athrGender 필드에 담겨 있음
	    if (!EcoStringUtil.isEmpty(this.athrGender)) inputRequest.setAthrTeam(this.athrGender);

		// 성별 컬럼(8번)의 값은 athrTeam 필드에 담겨 있음
		String athrTeam = this.athrTeam;
	    if (!EcoStringUtil.isEmpty(athrTeam)) inputRequest.setAthrGender(athrTeam);

		// The raw code stored just above is replaced here. When Gender.find returns null, the
		// whole row is rejected with CustomIllegalArgumentException; otherwise the Gender's value
		// becomes the stored gender.
		String athrGender = this.athrTeam;
		if (!EcoStringUtil.isEmpty(athrGender)) {
			Gender genderType = Gender.find(athrGender);
			if (genderType == null)
				throw new CustomIllegalArgumentException("성별은 M 또는 F로 입력해야 합니다.");

			inputRequest.setAthrGender(genderType.getValue());
		}

		String athrDetail = this.athrDetail;
	    if (!EcoStringUtil.isEmpty(athrDetail)) inputRequest.setAthrDetail(athrDetail);

		String athrInfo = this.athrInfo;
	    if (!EcoStringUtil.isEmpty(athrInfo)) inputRequest.setAthrInfo(athrInfo);

		return inputRequest;
    }
}
