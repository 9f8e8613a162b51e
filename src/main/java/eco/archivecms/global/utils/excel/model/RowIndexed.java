package eco.archivecms.global.utils.excel.model;

/**
 * 엑셀 행 번호(0부터, 헤더가 0행)를 가지는 업로드 데이터
 */
public interface RowIndexed {

    int getRowIndex();

    void setRowIndex(int rowIndex);
}
