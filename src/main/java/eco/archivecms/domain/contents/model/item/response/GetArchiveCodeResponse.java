/*
 * Immutable view of a classification code row, built only through the builder; of copies all six
 * fields of ArchiveCodeVo, covering both the plain code and name and the topic L and M pairs.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ArchiveCodeVo;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class GetArchiveCodeResponse {
    private String code;
    private String codeName;
    private String lCode;
    private String lName;
    private String mCode;
    private String mName;

    public static GetArchiveCodeResponse of(ArchiveCodeVo v) {
        return GetArchiveCodeResponse.builder()
                .code(v.getCode())
                .codeName(v.getCodeName())
                .lCode(v.getLCode())
                .lName(v.getLName())
                .mCode(v.getMCode())
                .mName(v.getMName())
                .build();
    }
}
