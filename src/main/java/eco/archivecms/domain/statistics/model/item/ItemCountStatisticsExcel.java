/*
 * Excel row for item count statistics that keeps only the grouping date and the count, built from
 * an ItemStatisticsVo by the of factory.
 */
package eco.archivecms.domain.statistics.model.item;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemCountStatisticsExcel {
    private String createDate;  // 그룹핑 날짜
    private long cnt;

    /**
     * The empty public constructor is what of uses before it fills the fields through setters.
     */
    public ItemCountStatisticsExcel(){

    }
    public static ItemCountStatisticsExcel of(ItemStatisticsVo vo) {
        ItemCountStatisticsExcel dto = new ItemCountStatisticsExcel();
        dto.setCreateDate(vo.getCreateDate());
        dto.setCnt(vo.getCnt());
        return dto;
    }
}
