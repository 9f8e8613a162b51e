package eco.archivecms.domain.contents.model.item.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 기록물 - 부제 vo 클래스 (cms_item_subtitle)
 */
@Getter
@Setter
public class ItemSubTopicVo {
	private String archiveItemCode;
	private String subTopic;				// 부제
}
