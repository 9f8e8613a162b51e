/*
 * One authority linked to an item, with its key, name, category and authorityPrefix.
 */
package eco.archivecms.domain.contents.model.item.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 아이템에 연결된 전거
 */
@Getter
@Setter
public class ItemAuthorityResponse {
    private String athrKey;
    private String athrName;
    private String athrCate;
    private String authorityPrefix;
}
