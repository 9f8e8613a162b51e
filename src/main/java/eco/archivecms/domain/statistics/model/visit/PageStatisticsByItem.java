/*
 * Per-item page view row for responses, filled by copying the fields of a PageViewStatisticsVo.
 */
package eco.archivecms.domain.statistics.model.visit;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PageStatisticsByItem {
    private String itemCode;
    private String itemName;
    private long pageViewCount;

    /**
     * Copies code, name and view count into a new instance; a null vo throws NullPointerException
     * on the first getter call.
     */
    public static PageStatisticsByItem of(PageViewStatisticsVo vo){
        PageStatisticsByItem dto = new PageStatisticsByItem();
        dto.setItemCode(vo.getItemCode());
        dto.setItemName(vo.getItemName());
        dto.setPageViewCount(vo.getPageViewCount());
        return dto;
    }
}
