/*
 * Pairs an item set code with its name, set once through the constructor and exposed only through
 * Lombok getters.
 */
package eco.archivecms.domain.contents.model.itemset.response;

import lombok.Getter;

@Getter
public class ParentCodeSeriesDto {
    private String itemSetCode;
    private String itemSetName;

    public ParentCodeSeriesDto(String itemSetCode, String itemSetName) {
        this.itemSetCode = itemSetCode;
        this.itemSetName = itemSetName;
    }
}
