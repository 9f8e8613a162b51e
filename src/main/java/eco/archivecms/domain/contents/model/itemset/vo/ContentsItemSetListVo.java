/*
 * Read-only row of five final strings describing one listed item set.
 */
package eco.archivecms.domain.contents.model.itemset.vo;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Contents Item Set List Vo
 */

@RequiredArgsConstructor
public class ContentsItemSetListVo {
    /**
     * Lombok's constructor takes the fields in this declaration order, so reordering them silently
     * changes what each argument means.
     */
    @Getter
    private final String itemSetCode;
    @Getter
    private final String itemSetDepth;
    @Getter
    private final String itemSetName;
    @Getter
    private final String itemSetDate;
    @Getter
    private final String itemSetOpenYn;
}
