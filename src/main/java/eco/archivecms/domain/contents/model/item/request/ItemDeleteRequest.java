package eco.archivecms.domain.contents.model.item.request;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 통합형 콘텐츠 삭제 Request 모델 클래스
 */
@Getter
@Setter
public class ItemDeleteRequest {
    /**
     * Stays null, not empty, when the request omits the list.
     */
    private List<String> archiveItemCodes;
}
