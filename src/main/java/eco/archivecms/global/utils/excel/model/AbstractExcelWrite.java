package eco.archivecms.global.utils.excel.model;

import eco.archivecms.global.utils.excel.type.ExcelDefaultForm;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Rows of one download sheet: the records, their @ExcelColumn class and an optional template.
 */
@Getter
public abstract class AbstractExcelWrite<T> {

    private final List<T> dataList;
    private final Class<T> dataClass;

    /** 헤더가 있는 템플릿 파일. 없으면 헤더를 새로 그림 */
    @Setter
    private ExcelDefaultForm templateForm;

    protected AbstractExcelWrite(List<T> dataList, Class<T> dataClass) {
        this.dataList = dataList;
        this.dataClass = dataClass;
    }

    public abstract String getExportName();

    public abstract String getSheetName();

    public boolean useTemplate() {
        return templateForm != null;
    }

    /** 다운로드 파일명(확장자 제외) */
    public String getExportNameDefault() {
        return getExportName();
    }
}
