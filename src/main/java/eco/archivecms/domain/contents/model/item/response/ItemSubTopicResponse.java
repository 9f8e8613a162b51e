/*
 * Subtitle row sent unchanged; its accessors come from ItemSubTopicVo.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ItemSubTopicVo;

public class ItemSubTopicResponse extends ItemSubTopicVo {
}
