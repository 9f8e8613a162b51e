/*
 * Immutable row pairing an item code with an athrKey, plus display strings.
 */
package eco.archivecms.domain.contents.model.authority.vo;

public record ItemMappedVo(
        String itemCode,
        String athrKey,
        String itemName,
        String locationName,
        String creatorName,
        String regDate
) {}
