/*
 * Mutable item record and the element type of FileVo.itemList; Lombok @Data generates accessors,
 * equals, hashCode and toString over its fields.
 */
package eco.archivecms.domain.contents.model.itemset.vo;

import lombok.Data;

@Data
public class ItemInfoVo {
    private String title;

    private String itDepth;

    private String itemCode;

    private String createDate;

    private String deleteDate;

    private String itThem;

    private String itDescribe;

    private String itOpenYn;

    private String itCopyright;

    private String rsTypeName;

    private String materialTypeName;

    private String creatorCodeName;

    private String creatorNamesDetail;

    private String originLocationCodeName;

    private String originLocationNamesDetail;

    /**
     * A plain string like FileVo.fileCode; no code here checks that the two match.
     */
    private String fileCode;
}
