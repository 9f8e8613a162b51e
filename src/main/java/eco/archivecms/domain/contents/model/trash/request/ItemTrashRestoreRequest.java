/*
 * Holds only a list of archive item codes, read and set through Lombok accessors.
 */
package eco.archivecms.domain.contents.model.trash.request;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemTrashRestoreRequest {
    /**
     * 아이템 코드들
     */
    private List<String> archiveItemCodes;
}
