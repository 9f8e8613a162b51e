package eco.archivecms.domain.excel.model.upload.Itemset;

import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetInputDto;
import eco.archivecms.domain.contents.type.IdentifyPrefix;
import eco.archivecms.global.utils.excel.annotation.ExcelReadColumn;
import eco.archivecms.global.utils.excel.model.RowIndexed;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * One spreadsheet row for item set upload; column 1 may hold several file codes.
 */
@Getter
@Setter
public class ItemSetExcelRequest implements RowIndexed{
	
	/**
	 * FI plus eight digits is 10 characters, matching maxLength.
	 */
	@ExcelReadColumn(columnIndex = 1, headerName = "파일 식별번호", maxLength = 10, regex = "^FI[0-9]{8}$", isMultiData = true)
	private String fileIdentifyCode;
	
	@ExcelReadColumn(columnIndex = 2, headerName = "아이템명", required = true, maxLength = 200)
	private String itemName;

	/**
	 * The theme code, as the item-set add screen's theme list gives it; createContentsItemSet checks it.
	 */
	@ExcelReadColumn(columnIndex = 3, headerName = "주제", required = true)
	private String eventTheme;
	
	
	/**
	 * The Lombok accessors satisfy RowIndexed.
	 */
	private int rowIndex;

	/**
	 * 아이템셋 콘텐츠 등록 요청 데이터 생성
	 */
	public ContentsItemSetInputDto toItemSetRequest() {

		ContentsItemSetInputDto itemSetRequest = new ContentsItemSetInputDto();
		itemSetRequest.setArchiveSetCate(IdentifyPrefix.getCodePrefix(fileIdentifyCode));
		itemSetRequest.setArchiveSetCode(fileIdentifyCode);
		itemSetRequest.setArchiveSetName(itemName);
		itemSetRequest.setEventTheme(eventTheme);
		// 등록일은 업로드한 날, 서비스 공개 여부는 Y (아이템 업로드와 같이)
		itemSetRequest.setCreateAt(LocalDate.now().toString());
		itemSetRequest.setServiceOpenYn("Y");
		itemSetRequest.setRowIndex(rowIndex);
		return itemSetRequest;
	}
}
