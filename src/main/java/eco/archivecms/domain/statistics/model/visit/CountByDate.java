/*
 * Builder-made, getter-only record of one calendar date, split into year, month and day, with a
 * count.
 */
package eco.archivecms.domain.statistics.model.visit;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class CountByDate {
    private long year;
    private long month;
    private long day;
    private long count;
}
