package eco.archivecms.domain.statistics.model.item;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemStatisticsVo {
    private String createDate;  // 그룹핑 날짜
    private String type;        // 기준유형
    private String form;        // 형식
    private String startDate;   // 카운트 시작기간
    private String endDate;     // 카운트 끝나는 기간
    private long cnt;
}
