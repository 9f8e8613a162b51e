/*
 * Row of one resource type, its code and description, as read from the database.
 */
package eco.archivecms.domain.contents.model.item.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 형태(자원유형) 코드 (cms_item_resource_type)
 */
@Getter
@Setter
public class ResourceTypesVo {
    private String rsTypeCode;
    private String rsDescriptName;
}
