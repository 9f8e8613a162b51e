/*
 * Holds one export row of item id, name and description, each tagged with a header name and order
 * through ExcelColumn; the static of method fills a row from a TestExcelResponse.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.domain.common.model.response.TestExcelResponse;
import eco.archivecms.global.utils.excel.annotation.ExcelColumn;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TestExcelColumn {
	
	@ExcelColumn(headerName="아이템 ID",order=99)
	private String id;
	
	@ExcelColumn(headerName="아이템 이름",order=-1)
	private String name;
	
	@ExcelColumn(headerName="아이템 설명",order=2)
	private String description;
	
	/**
	 * Copies id, name and description one-to-one from the response, with no conversion or checks.
	 */
	public static TestExcelColumn of(TestExcelResponse response) {
		TestExcelColumn column = new TestExcelColumn();
		column.setId(response.getId());
		column.setName(response.getName());
		column.setDescription(response.getDescription());
		return column;
	}
}
