/*
 * Builder-made visit statistics result: the searched date range, total visit and page view counts,
 * and the per-date VisitPageData list.
 */
package eco.archivecms.domain.statistics.model.visit;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class VisitStatisticsResponse {
    private String searchStartDate;
    private String searchEndDate;
    private long totalVisitCount;
    private long totalPageViewCount;
    List<VisitPageData> visitPageStatisticData;
}
