/*
 * Code and name of one top-level (L) topic category for screens.
 */
package eco.archivecms.domain.contents.model.item.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 주제 대분류(L) 코드
 */
@Getter
@Setter
public class ArchiveCodeResponse {
    private String lCode;
    private String lName;
}
