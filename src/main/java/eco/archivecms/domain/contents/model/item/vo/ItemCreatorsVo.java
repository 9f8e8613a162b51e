package eco.archivecms.domain.contents.model.item.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 기록물 - 생산자 vo 클래스 (cms_item_creators)
 */
@Getter
@Setter
public class ItemCreatorsVo {
	private String archiveItemCode;
	private String creatorTypeCode;			// 생산자 구분 (공통코드)
	private String creatorDetailName;		// 생산자 상세명
}
