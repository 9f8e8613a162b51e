/*
 * Builds an immutable list-row view from an ItemVo: the static of factory copies each VO value
 * one-to-one through the Lombok builder, and Lombok getters expose the fields for serialization.
 * Nothing is validated or transformed, so nulls in the VO pass through unchanged.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ItemVo;

import java.util.Date;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class GetItemListResponse {

    private String archiveItemCode;
    private String archiveItemName;
    private String creatorDetailName;
    private String originLocationDetailName;
    private Date createAt;
    private String serviceOpenYn;
    private String outsideOpenYn;
    private String eventTheme;
    private String materialType;
    private String rsDescriptName;
    private String mName;
    private String copyrightTypeName;
    /**
     * Holds the VO's plural creator and origin-location names alongside the singular ones, each
     * copied from its own getter.
     */
    private String creatorDetailNames;
    private String originLocationDetailNames;


    /**
     * Passing a null VO throws NullPointerException at the first getter call.
     */
    public static GetItemListResponse of(ItemVo v) {
        return GetItemListResponse.builder()
                .archiveItemCode(v.getArchiveItemCode())
                .archiveItemName(v.getArchiveItemName())
                .creatorDetailName(v.getCreatorDetailName())
                .originLocationDetailName(v.getOriginLocationDetailName())
                .createAt(v.getCreateAt())
                .serviceOpenYn(v.getServiceOpenYn())
                .outsideOpenYn(v.getOutsideOpenYn())
                .eventTheme(v.getEventTheme())
                .materialType(v.getMaterialType())
                .rsDescriptName(v.getRsDescriptName())
                .mName(v.getMName())
                .copyrightTypeName(v.getCopyrightTypeName())
                .creatorDetailNames(v.getCreatorDetailNames())
                .originLocationDetailNames(v.getOriginLocationDetailNames())
                .build();
    }
}
