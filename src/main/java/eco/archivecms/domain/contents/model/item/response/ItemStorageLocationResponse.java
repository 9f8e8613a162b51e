/*
 * Original-location row whose code is joined by two display names, the type name and the detail
 * name.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ItemStorageLocationVo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemStorageLocationResponse extends ItemStorageLocationVo {
    private String originLocationDetailName;    // 원소장처 상세명
    private String storageLocationName;         // 원소장처 구분명
}
