/*
 * Carries one trashed item set to the client as seven read-only string fields, filled from a
 * ContentsItemSetTrashVo by convertToDto.
 */
package eco.archivecms.domain.contents.model.trash.response;

import eco.archivecms.domain.contents.model.trash.vo.ContentsItemSetTrashVo;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ContentsItemSetTrashResponseDto {
    private String itemSetCode;
    private String itemSetDepth;
    private String itemSetName;
    private String creator;
    private String location;
    private String delDate;
    private String canRestore;

    public static ContentsItemSetTrashResponseDto convertToDto(ContentsItemSetTrashVo vo) {
        return new ContentsItemSetTrashResponseDto(
                vo.getItemSetCode(),
                vo.getItemSetDepth(),
                vo.getItemSetName(),
                vo.getCreator(),
                vo.getLocation(),
                vo.getDelDate(),
                vo.getCanRestore()
        );
    }
}
