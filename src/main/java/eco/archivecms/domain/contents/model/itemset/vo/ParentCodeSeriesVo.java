/*
 * Code and name pair with getters only, filled by the all-args constructor as (itemSetCode,
 * itemSetName).
 */
package eco.archivecms.domain.contents.model.itemset.vo;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ParentCodeSeriesVo {

    private String itemSetCode;

    private String itemSetName;
}
