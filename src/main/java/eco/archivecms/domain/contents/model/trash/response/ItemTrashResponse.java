/*
 * Builds a trash-list response for a deleted archive item by copying five fields from an ItemVo
 * through the Lombok builder, keeping the deletion date as a Date.
 */
package eco.archivecms.domain.contents.model.trash.response;

import eco.archivecms.domain.contents.model.item.vo.ItemVo;

import java.util.Date;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class ItemTrashResponse {

    private String archiveItemCode;
    private String archiveItemName;
    private String creatorDetailName;
    private String originLocationDetailName;
    private Date delDate;

    /**
     * Other ItemVo fields are dropped: only code, name, creator, origin location and deletion date
     * reach the response.
     */
    public static ItemTrashResponse of (ItemVo itemVo) {
        return ItemTrashResponse.builder()
                .archiveItemCode(itemVo.getArchiveItemCode())
                .archiveItemName(itemVo.getArchiveItemName())
                .creatorDetailName(itemVo.getCreatorDetailName())
                .originLocationDetailName(itemVo.getOriginLocationDetailName())
                .delDate(itemVo.getDelDate())
                .build();
    }

}
