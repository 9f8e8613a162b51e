/*
 * Adds a settable creator location name to the inherited creator VO fields.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ItemCreatorsVo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemCreatorsResponse extends ItemCreatorsVo {

    private String creatorLocationName;
}
