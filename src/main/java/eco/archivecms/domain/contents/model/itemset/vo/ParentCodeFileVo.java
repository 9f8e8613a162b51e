/*
 * Holds a collection code and name plus a series code and name, set once through the Lombok
 * all-args constructor, whose argument order follows the field order, then read through getters.
 */
package eco.archivecms.domain.contents.model.itemset.vo;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@Getter
@AllArgsConstructor
@ToString
public class ParentCodeFileVo {

    private String collectionItemSetCode;

    private String collectionItemSetName;

    private String seriesItemSetCode;

    private String seriesItemSetName;

}
