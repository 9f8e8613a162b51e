/*
 * Turns one authority search hit from an AuthoritySearchVo into a response carrying a readable
 * category name looked up through AuthorityTypePrefix.
 */
package eco.archivecms.domain.contents.model.authority.dto.response;

import eco.archivecms.domain.contents.model.authority.vo.AuthoritySearchVo;
import eco.archivecms.domain.contents.type.AuthorityTypePrefix;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class AuthoritySearchResponse {

    String athrKey;
    String athrCate;
    String athrCateKey;
    String athrName;
    String athrDate;

    public static AuthoritySearchResponse of(final AuthoritySearchVo vo) {

        // athrCate receives this description, while the raw category code from the VO goes into
        // athrCateKey; field order decides which argument lands where.
        String codeName = AuthorityTypePrefix.findDescription(vo.athrCate());

        return new AuthoritySearchResponse(vo.athrKey(),
                codeName,
                vo.athrCate(),
                vo.athrName(),
                vo.athrDate());
    }
}
