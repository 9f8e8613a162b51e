package eco.archivecms.domain.contents.model.item.request;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 콘텐츠 일괄 수정 Request 모델 클래스
 */
@Getter
@Setter
public class ItemUpdateRequest {
    private List<String> archiveItemCodes;      // 수정할 콘텐츠의 코드들
    /**
     * Each list stays null when omitted. Nothing here pairs entries across the lists by index.
     */
    private List<String> archiveFileCodes;
    private String serviceOpenYn;
    private List<String> keywords;
    private List<String> athrKeys;
}
