/*
 * Mutable series code and name pair with Lombok getters and setters.
 */
package eco.archivecms.domain.contents.model.itemset.request;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArchvieLibReqDto {
    private String archiveSeriesCode;
    private String archiveSeriesName;
}
