/*
 * Holds one trashed item set as read from storage; every field except canRestore is final, and all
 * are exposed through getters.
 */
package eco.archivecms.domain.contents.model.trash.vo;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ContentsItemSetTrashVo {
    private final String itemSetCode;
    private final String itemSetDepth;
    private final String itemSetName;
    private final String creator;
    private final String location;
    private final String delDate;
    private String canRestore;
}
