/*
 * Source row sent unchanged; its accessors come from ItemSourceVo.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ItemSourceVo;

public class ItemSourceResponse extends ItemSourceVo {
}
