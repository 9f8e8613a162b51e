/*
 * Builds an item summary view from an ItemSummaryVo through the static of factory and the Lombok
 * builder. Most fields copy one-to-one, but three response fields take differently named VO
 * values. The VO's aggregated plural creator names, location names and keywords land in the
 * singular-named fields. Clients reading creatorDetailName or keyword therefore get the combined
 * VO values.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ItemSummaryVo;

import java.util.Date;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class GetItemSummaryResponse {

    private String archiveItemCode;
    private Date createAt;
    private String archiveItemName;
    private String serviceOpenYn;
    private String acquisitionType;
    private String rsDescriptName;
    private String copyrightType;
    private String languageCode;
    private String originalYn;
    private String originalProvideYn;
    private String fileExts;
    /**
     * Filled from getCreatorDetailNames, not a singular getter, and likewise the next field from
     * getOriginLocationDetailNames.
     */
    private String creatorDetailName;
    private String originLocationDetailName;
    /**
     * Filled from the VO's getKeywords value.
     */
    private String keyword;
    private String lName;
    private String mName;
    private String fileCodes;
    private String languageName;
    private String copyrightTypeName;
    private String acquisitionTypeName;

    /**
     * A null VO causes a NullPointerException, and null VO values are copied as null.
     */
    public static GetItemSummaryResponse of(ItemSummaryVo v) {
        return GetItemSummaryResponse.builder()
                .archiveItemCode(v.getArchiveItemCode())
                .createAt(v.getCreateAt())
                .archiveItemName(v.getArchiveItemName())
                .serviceOpenYn(v.getServiceOpenYn())
                .acquisitionType(v.getAcquisitionType())
                .rsDescriptName(v.getRsDescriptName())
                .copyrightType(v.getCopyrightType())
                .languageCode(v.getLanguageCode())
                .originalYn(v.getOriginalYn())
                .originalProvideYn(v.getOriginalProvideYn())
                .fileExts(v.getFileExts())
                .creatorDetailName(v.getCreatorDetailNames())
                .originLocationDetailName(v.getOriginLocationDetailNames())
                .keyword(v.getKeywords())
                .lName(v.getLName())
                .mName(v.getMName())
                .fileCodes(v.getFileCodes())
                .languageName(v.getLanguageName())
                .copyrightTypeName(v.getCopyrightTypeName())
                .acquisitionTypeName(v.getAcquisitionTypeName())
                .build();
    }
}
