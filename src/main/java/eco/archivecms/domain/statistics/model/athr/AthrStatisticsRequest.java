/*
 * Statistics request that adds an md filter to the shared date conditions.
 */
package eco.archivecms.domain.statistics.model.athr;

import eco.archivecms.domain.statistics.model.ComConditionRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AthrStatisticsRequest extends ComConditionRequest {
    public String md;
}
