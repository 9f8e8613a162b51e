/*
 * Mutable page view statistics result: the searched date range as strings, one overall view total,
 * and three per-item lists for last week, today and all time.
 */
package eco.archivecms.domain.statistics.model.visit;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PageStatisticsResponse {
    private String searchStartDate;
    private String searchEndDate;
    private long totalPageViewCount;
    List<PageStatisticsByItem> lastWeekPageStatistics;
    List<PageStatisticsByItem> todayPageStatistics;
    List<PageStatisticsByItem> totalPageStatistics;
}
