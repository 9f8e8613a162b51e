/*
 * Mutable file record; Lombok @Data generates getters, setters, equals, hashCode and toString over
 * all fields, itemList included.
 */
package eco.archivecms.domain.contents.model.itemset.vo;

import java.util.List;

import lombok.Data;

@Data
public class FileVo {

    private String fiTitle;

    private String fileCode;

    private String fiDepth;

    private String fiCreateDate;

    private String fiDeleteDate;

    private String fiThem;

    private String fiDescribe;

    private String fiOpenYn;

    private String fiCopyright;

    /**
     * Primitive int, so when never set it reads 0, not null.
     */
    private int fiChildCount;

    private String seriesCode;

    private List<ItemInfoVo> itemList;

}
