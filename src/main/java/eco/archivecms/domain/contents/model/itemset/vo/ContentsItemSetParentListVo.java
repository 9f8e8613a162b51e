/*
 * Read-only code and name pair for an item set, filled by a Lombok constructor in field order.
 */
package eco.archivecms.domain.contents.model.itemset.vo;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Contents Item Set Parent List Vo
 */

@RequiredArgsConstructor
public class ContentsItemSetParentListVo {
    @Getter
    private final String itemSetCode;
    @Getter
    private final String itemSetName;
}
