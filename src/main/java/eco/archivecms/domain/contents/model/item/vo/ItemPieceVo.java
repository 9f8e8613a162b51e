package eco.archivecms.domain.contents.model.item.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 기록물-피스(첨부파일) vo 클래스 (cms_item_piece)
 */
@Getter
@Setter
public class ItemPieceVo {
	private Long idx;						// 피스 번호
	private String archiveItemCode;			// 아이템 식별코드
	private String fileOriginalName;		// 원본 파일명 (확장자 제외)
	private String fileExt;					// 확장자
	private String mimeType;				// MIME TYPE
	private String saveUuid;				// 저장 uuid
	private Long fileSize;					// 파일 크기
	private Integer fileOrder;				// 첨부 순서
	private String serviceOpenYn;			// 서비스 공개 여부
}
