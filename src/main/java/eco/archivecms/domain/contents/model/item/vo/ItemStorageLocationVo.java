package eco.archivecms.domain.contents.model.item.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 기록물 - 원소장처 vo 클래스 (cms_item_origin_location)
 */
@Getter
@Setter
public class ItemStorageLocationVo {
	private String archiveItemCode;
	private String storageLocationCode;		// 원소장처 구분 (공통코드)
}
