package eco.archivecms.domain.contents.model.item.request;

import eco.archivecms.global.commodel.Pagination;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 단일 콘텐츠 Get List VO 클래스
 *  (List 조회를 위한 클래스로, 적응형 검색을 위한 클래스)
 */
@Getter
@Setter
public class GetItemListRequest {
    private String archiveItemName;                 // 콘텐츠 명
    private String creatorDetailName;               // 생성자 상세명
    private String originLocationDetailName;        // 생성 위치 상세명
    
    /**
     * Spring binds only yyyy-MM-dd text here. A time part or any other layout causes a binding
     * error instead of a value.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date createAtStart;                     // 시작한 생성(등록) 일시
    
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date createAtEnd;                       // 종료한 생성(등록) 일시
    private String eventTheme;                      // 관련 행사
    private String keyword;                         // 키워드
    private String serviceOpenYn;                   // 등록 시 공개 여부
    private String formatType;                      // 매체 유형
    private String materialType;                    // 자료 유형
    private String archiveItemCode;                 // 콘텐츠 식별 코드
    private String rsTypeCode;					    // 피스&콘텐츠 or 피스 or 콘텐츠
    /**
     * Boxed Boolean, so null means the flag was not sent, which is distinct from false.
     */
    private Boolean hasParentLayer;			        // 상위 레이어 체크 여부
    
    private String archiveCodeType;			        // 컬렉션 or 시리즈 타입
    private String archiveCodeKeyword;		        // 검색 키워드

	private Pagination pagination;
    /**
     * An omitted int reads as 0, unlike the Boolean above, which stays null.
     */
    private int currentPageNo;                      // 요청 페이지 번호
    private int sizePerPage;                        // 페이지에 나타날 항목의 수
    /**
     * Defaults to 10 when the request omits it.
     */
    private int pageSize = 10;                      // 페이지 사이즈
	/**
	 * Defaults to -1 when the request omits it.
	 */
	private int range = -1;
	private String sortField, sortDirection;        // 정렬 관련

}
