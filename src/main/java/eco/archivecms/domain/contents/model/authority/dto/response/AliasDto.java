/*
 * Copies one authority alias from an AliasVo into a mutable response object.
 */
package eco.archivecms.domain.contents.model.authority.dto.response;

import eco.archivecms.domain.contents.model.authority.vo.AliasVo;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class AliasDto {
    private String athrAliasKey;

    private String athrKey;

    private String athrAliasName; //가명

    private String athrAliasEng;
    private String athrAliasChn;

    /**
     * Arguments follow the field declaration order that the Lombok all-args constructor uses, so
     * reordering fields silently shifts values.
     */
    public static AliasDto of(final AliasVo vo) {
        return new AliasDto(vo.athrAliasKey(),
                vo.athrKey(),
                vo.athrAliasName(),
                vo.athrAliasEng(),
                vo.athrAliasChn());
    }
}
