package eco.archivecms.domain.contents.model.item.request;

import lombok.Getter;
import lombok.Setter;

/**
 * 단일 콘텐츠 Content Set 연관항목 클래스
 */
@Getter
@Setter
public class ItemSetFacetRequest {

    private String archiveCollectionCode;				// 콜렉션 코드
    /**
     * This class does not check that the series belongs to the collection above.
     */
    private String archiveSeriesCode;					// 해당 콜렉션에 속한 시리즈 코드
    private String keyword;								// 키워드
}
