/*
 * Visit statistics query condition that adds a site type code to the start and end dates it
 * inherits.
 */
package eco.archivecms.domain.statistics.model.visit;

import eco.archivecms.domain.statistics.model.ComConditionRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VisitStatisticsRequest extends ComConditionRequest {
    public String siteTypeCode;

    /**
     * Builds a new request holding only siteTypeCode, startDate and endDate. Any other inherited
     * fields keep their defaults in the copy.
     */
    public static VisitStatisticsRequest toClone(VisitStatisticsRequest origin){
        VisitStatisticsRequest request = new VisitStatisticsRequest();
        request.setSiteTypeCode(origin.siteTypeCode);
        request.setStartDate(origin.getStartDate());
        request.setEndDate(origin.getEndDate());
        return request;
    }
}
