package eco.archivecms.domain.contents.model.item.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 기록물 - 자료출처 vo 클래스 (cms_item_source)
 */
@Getter
@Setter
public class ItemSourceVo {
	private String archiveItemCode;
	private String itemSourceName;			// 자료 출처명
	private String itemSourceUrl;			// 자료 출처 URL
}
