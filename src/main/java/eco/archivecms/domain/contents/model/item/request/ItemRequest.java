package eco.archivecms.domain.contents.model.item.request;

import eco.archivecms.domain.contents.model.comm.vo.ArchiveKeywordVo;
import eco.archivecms.domain.contents.model.item.vo.ItemVo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

/**
 * 단일 콘텐츠 Request 모델 클래스
 *  (데이터 수신 및 DB에 전달해주는 클래스)
 */
@Getter
@Setter
public class ItemRequest extends ItemVo {

    private String archiveCreateAtStr;							// 생성(등록)일시 - 문자열용
    private String createAtStr;									// 생성(등록)일시 - 문자열 (클라이언트 용)
    private MultipartFile thumbnailFile;         				// 썸네일 이미지 파일

    private ItemDescribeElementRequest itemDescribeElement;			// 단일 콘텐츠 표현총 요소
    /**
     * Each list stays null when the request omits it, so readers need a null check before
     * iterating.
     */
    private List<ItemParentRequest> itemParentList;     			// 단일 콘텐츠 상위 레벨
    private List<ItemPieceRequest> itemPieceList;				    // 피스콘텐츠 리스트
    /**
     * Holds ArchiveKeywordVo itself, not a request subtype like the other lists.
     */
    private List<ArchiveKeywordVo> archiveKeywordVoList;		// 키워드 리스트
    private List<ItemSubTopicRequest> itemSubTopicList;			// 단일 콘텐츠 구성 topic 요소에 대한 리스트
    private List<ItemCreatorsRequest> itemCreatorsList;			// 단일 콘텐츠 생성자 리스트
    private List<ItemStorageLocationRequest> itemStorageLocationList;			// 단일 콘텐츠 보관(소장), 실물적 위치
    private List<ItemSourceRequest> itemSourceList;	            // 단일 콘텐츠 디지털화 자료 출처
    private List<ItemAuthorityRequest> itemAuthorityList;							// 전거
	/**
	 * Primitive int, so an omitted value reads as 0.
	 */
	private int rowIndex;																		// 동일한 시리즈 코드일 시 넣을 로우 인덱스
}
