/*
 * Visit count row for one year, month and day; VisitPageData.isSameDate compares these three
 * fields.
 */
package eco.archivecms.domain.statistics.model.visit;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VisitStatisticsVo {
    private long visitYear;
    private long visitMonth;
    private long visitDay;
    private long cnt;
}
