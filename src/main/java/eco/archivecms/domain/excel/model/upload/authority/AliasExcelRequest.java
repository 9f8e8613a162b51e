/*
 * Maps one spreadsheet row of alias names to an authority input request. ExcelReadColumn binds
 * columns 1 to 4 to the reference code, the name and its English and Chinese-character
 * equivalents, and rowIndex records the source row. toInputRequest wraps a single
 * AuthorityAliasRequest in an AuthorityInputRequest and copies the row index onto both, so errors
 * can point back to the row from either object.
 */
package eco.archivecms.domain.excel.model.upload.authority;

import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityAliasRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityInputRequest;
import eco.archivecms.global.utils.excel.annotation.ExcelReadColumn;
import eco.archivecms.global.utils.excel.model.RowIndexed;
import eco.archivecms.global.utils.object.EcoStringUtil;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AliasExcelRequest implements RowIndexed{

	/**
	 * The reference code is optional but, when present, must be NM followed by nine digits, eleven
	 * characters in all, matching maxLength.
	 */
	@ExcelReadColumn(columnIndex = 1, headerName = "참조 코드", maxLength = 11, regex = "^NM[0-9]{9}$", isMultiData = true)
	private String athrKey;

	@ExcelReadColumn(columnIndex = 2, headerName = "명칭", required = true, maxLength = 20)
	private String athrAliasName;

	@ExcelReadColumn(columnIndex = 3, headerName = "대등명(영문)", maxLength = 20)
	private String athrAliasEng;

	@ExcelReadColumn(columnIndex = 4, headerName = "대등명(한문)", maxLength = 20)
	private String athrAliasChn;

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
	 * 명칭 등록 요청 데이터 생성
	 */
	public AuthorityInputRequest toInputRequest(String type) {

		String multiDivider = "\\^";

		AuthorityInputRequest inputRequest = new AuthorityInputRequest();
		inputRequest.setRowIndex(this.rowIndex);

		AuthorityAliasRequest aliasRequest = new AuthorityAliasRequest();
		aliasRequest.setRowIndex(this.rowIndex);
		aliasRequest.setAthrKey(athrKey);
		aliasRequest.setAthrAliasName(this.athrAliasName);


		String nickEng = this.athrAliasEng;
		// Blank English or Chinese-character names are skipped, so the alias request keeps its own
		// default for them instead of receiving an empty string.
		if (!EcoStringUtil.isEmpty(nickEng)) {
			aliasRequest.setAthrAliasEng(nickEng);
		}


		String nickChn = this.athrAliasChn;
		if (!EcoStringUtil.isEmpty(nickChn)) {
			aliasRequest.setAthrAliasChn(nickChn);
		}

		// List.of yields an unmodifiable one-element list, so the request always carries exactly
		// one alias.
		inputRequest.setAliasList(List.of(aliasRequest));
		return inputRequest;
	}
}
