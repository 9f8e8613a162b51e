package eco.archivecms.domain.contents.model.item.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 형태별 기술요소 vo 클래스 (cms_item_describe_element)
 */
@Getter
@Setter
public class ItemDescribeElementVo {
	private String archiveItemCode;
	private String isbn;
	private String docsNumber;				// 문서번호
	private String sizeInfo;				// 크기
	private String qualityMaterial;			// 재질
	private String scoreInfo;				// 악보정보
	private String pageInfo;				// 쪽수
	private String issueDate;				// 발행일
	private String issuePlace;				// 발행지
	private String publisher;				// 발행처
	private String publicationCycle;		// 간행주기
	private String detailedForm;			// 세부형태
	private String majorCharacter;			// 주요인물
	private String photographer;			// 촬영자
	private String filmingLocation;			// 촬영장소
	private String quantity;				// 수량
	private String playTime;				// 재생시간
	private String resolution;				// 해상도
	private String referenceUrl;			// 참조 URL
	private String referenceDescription;	// 비고
}
