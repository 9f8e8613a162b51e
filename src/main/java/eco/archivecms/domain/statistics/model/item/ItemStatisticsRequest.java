/*
 * Item statistics request that adds md and typeForm filters to the shared date conditions.
 */
package eco.archivecms.domain.statistics.model.item;

import eco.archivecms.domain.statistics.model.ComConditionRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemStatisticsRequest extends ComConditionRequest {
    public String md; // 자료 유형
    public String typeForm;
}
