/*
 * Mutable row holding one item's code, name and page view count, which PageStatisticsByItem.of
 * copies.
 */
package eco.archivecms.domain.statistics.model.visit;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PageViewStatisticsVo {
    private String itemCode;
    private String itemName;
    private long pageViewCount;
}
