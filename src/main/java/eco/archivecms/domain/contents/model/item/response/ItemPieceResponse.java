/*
 * An attachment row plus a readable size string; nothing here fills that string.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ItemPieceVo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemPieceResponse extends ItemPieceVo {
    private String fileSizeForHuman;
}
