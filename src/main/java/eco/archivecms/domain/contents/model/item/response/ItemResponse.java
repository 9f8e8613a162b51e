package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ItemVo;

import lombok.Getter;
import lombok.Setter;

/**
 * 단일 콘텐츠 Response 모델 클래스
 */
@Getter
@Setter
public class ItemResponse extends ItemVo {
    private String createAtStr;             // 등록일 (yyyy-MM-dd)
    private String archiveCreateAtStr;      // 생산일 (yyyy-MM-dd)
}
