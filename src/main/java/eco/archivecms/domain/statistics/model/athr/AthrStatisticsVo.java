package eco.archivecms.domain.statistics.model.athr;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AthrStatisticsVo {
    private String createDate;  // 그룹핑 날짜
    private String type;        // 이름, 시대, 사건, 공간 표랍
    private String startDate;   // 카운트 시작기간
    private String endDate;     // 카운트 끝나는 기간
    private long cnt;
}
