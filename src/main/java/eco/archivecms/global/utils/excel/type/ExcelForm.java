/*
 * Catalogs the Excel forms the application produces, each pairing a code, a download label and a
 * template file name. find resolves a code back to its constant, and the three overridden
 * accessors expose the fields through ExcelDefaultForm.
 */
package eco.archivecms.global.utils.excel.type;

import lombok.NonNull;

public enum ExcelForm implements ExcelDefaultForm {

    // 테스트
    TEST("EXL00", "테스트", "test.xlsx"),

    // 아이템
    ITEM_LIST("EXL01", "아이템_목록", "item-list.xlsx"),

    // 아이템 세트
    ITEM_SET_LIST("EXL02", "아이템_세트_목록", "item-set-list.xlsx"),

    // 통계 (방문 통계)
    VISIT_STATISTICS("EXL03", "기간별_방문통계", "statistics-visit.xlsx"),
    PAGE_STATISTICS("EXL04", "페이지별_방문통계", "statistics-page.xlsx"),

    // 통계 (아이템 통계)
    ITEM_COUNT_STATISTICS("EXL05", "아이템_구축건수", "statistics-iCount.xlsx"),
    ITEM_TYPE_STATISTICS("EXL06", "아이템_유형", "statistics-iType.xlsx"),
    ITEM_FORM_STATISTICS("EXL07", "아이템_형태별", "statistics-iForm.xlsx"),

    // 통계 (전거데이터 통계)
    ATHR_COUNT_STATISTICS("EXL08", "전거_구축건수", "statistics-aCount.xlsx"),
    ATHR_TYPE_STATISTICS("EXL09", "전거_항목별", "statistics-aType.xlsx"),

    ;

    private final String code, name;
    private final String fileRelativePath;
    ExcelForm(String code, String name, String fileName) {
        this.code = code;
        this.name = name;
        this.fileRelativePath = fileName;
    }

    public static ExcelForm find(@NonNull String code) {
        for (ExcelForm excelForm : values()) {
            if (excelForm.getCode().equals(code)) {
                return excelForm;
            }
        }
        return null;
    }

    private String getCode() {
        return this.code;
    }

    @Override
    public String code() {
        return this.code;
    }

    @Override
    public String downLoadName() {
        // Returns the label given to the constructor, not the constant's name().
        return this.name;
    }

    @Override
    public String fileRelativePath() {
        return this.fileRelativePath;
    }
}
