package eco.archivecms.domain.contents.model.item.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 아이템 상위계층 (파일 + 상위 시리즈, 컬렉션)
 */
@Getter
@Setter
public class ItemParentResponse {
    private String archiveIdentifyCode;         // 파일 코드
    private String archiveFileName;
    private String archiveSeriesCode;
    private String archiveSeriesName;
    private String archiveCollectionCode;
    private String archiveCollectionName;
    private String archiveCateGoryNaviKor;      // 컬렉션명 > 시리즈명 > 파일명
}
