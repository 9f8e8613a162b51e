/*
 * Response row built from an ItemStatisticsVo by the of factory, which copies every field
 * unchanged. Unlike AthrStatisticsResponse, it does no relabelling of the type code.
 */
package eco.archivecms.domain.statistics.model.item;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemStatisticsResponse {
    private String createDate;  // 그룹핑 날짜
    private String type;        // 기준유형
    private String form;        // 형식
    private String startDate;   // 카운트 시작기간
    private String endDate;     // 카운트 끝나는 기간
    private Long cnt;

    /**
     * The primitive long cnt is boxed into Long, so it is never null here, even when the count is
     * 0.
     */
    public static ItemStatisticsResponse of(ItemStatisticsVo vo) {
        ItemStatisticsResponse res = new ItemStatisticsResponse();
        res.setCreateDate(vo.getCreateDate());
        res.setType(vo.getType());
        res.setForm(vo.getForm());
        res.setCnt(vo.getCnt());
        res.setStartDate(vo.getStartDate());
        res.setEndDate(vo.getEndDate());
        return res;
    }
}
