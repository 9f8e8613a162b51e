/*
 * Read-only view of one item mapped to an authority, copied from an ItemMappedVo; it has getters
 * but no setters, so its values are fixed at construction.
 */
package eco.archivecms.domain.contents.model.authority.dto.response;

import eco.archivecms.domain.contents.model.authority.vo.ItemMappedVo;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class AuthorityMappingItemResponse {
    private String itemCode;
    private String athrKey;
    private String itemName;
    private String locationName;
    private String creatorName;
    private String regDate;


    /**
     * Argument order must match field order for the Lombok constructor.
     */
    public static AuthorityMappingItemResponse of(final ItemMappedVo vo) {
        return new AuthorityMappingItemResponse(
                vo.itemCode(),
                vo.athrKey(),
                vo.itemName(),
                vo.locationName(),
                vo.creatorName(),
                vo.regDate());
    }
}
