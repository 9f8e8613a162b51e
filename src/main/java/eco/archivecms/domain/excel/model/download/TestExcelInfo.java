/*
 * Binds a list of TestExcelColumn rows and their class to the shared AbstractExcelWrite base,
 * supplying fixed export and sheet names.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.util.List;

public class TestExcelInfo extends AbstractExcelWrite<TestExcelColumn>{
	
	/**
	 * Both arguments go unchanged to the base constructor.
	 */
	public TestExcelInfo(List<TestExcelColumn> dataList, Class<TestExcelColumn> dataClass) {
		super(dataList, dataClass);
	}
	
	@Override
	public String getExportName() {
		return "테스트이름";
	}

	@Override
	public String getSheetName() {
		return "테스트시트";
	}
}
