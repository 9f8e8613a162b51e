package eco.archivecms.domain.excel.model.upload.item;

/**
 * 엑셀 검증 추가 파라미터 (현재 없음)
 */
public class AddRequest {
}
