/*
 * Immutable search-result row for an authority, with every field a string.
 */
package eco.archivecms.domain.contents.model.authority.vo;

public record AuthoritySearchVo(
        String rnum,
        String athrKey,
        String athrCate,
        String athrName,
        String athrDate
) {}
