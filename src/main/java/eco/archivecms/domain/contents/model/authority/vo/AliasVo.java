/*
 * Immutable record of one alias, keyed by athrAliasKey and carrying athrKey.
 */
package eco.archivecms.domain.contents.model.authority.vo;

public record AliasVo(
    String athrAliasKey,
    String athrKey,
    String athrAliasName,
    String athrAliasEng,
    String athrAliasChn
) {}
