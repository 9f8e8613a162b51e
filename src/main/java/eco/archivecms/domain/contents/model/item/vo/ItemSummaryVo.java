/*
 * Holds one item's summary as a read-only value: Lombok generates a builder to set the fields and
 * getters to read them, with no setters, so the values are fixed once the object is built.
 */
package eco.archivecms.domain.contents.model.item.vo;

import java.util.Date;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class ItemSummaryVo {
    private String archiveItemCode;
    private Date createAt;
    private String archiveItemName;
    private String serviceOpenYn;
    private String acquisitionType;
    private String rsDescriptName;
    private String copyrightType;
    private String languageCode;
    private String originalYn;
    private String fileExts;
    private String creatorDetailNames;
    private String originLocationDetailNames;
    private String keywords;
    private String fileCodes;
    private String lName;
    private String mName;
    private String languageName;
    private String copyrightTypeName;
    private String acquisitionTypeName;
    private String eventTheme;
    private String materialType;
    /**
     * Lombok keeps the leading capital, so the getter is getOriginalProvideYn.
     */
    private String OriginalProvideYn;
}
