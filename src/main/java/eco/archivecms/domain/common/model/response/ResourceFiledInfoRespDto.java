/*
 * Joins a resource-type database row with the field-name list of a ResourceType constant; code and
 * name come from the row, fields from the enum, so the caller must pair both for one type.
 */
package eco.archivecms.domain.common.model.response;

import eco.archivecms.domain.contents.type.ResourceType;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 형태별로 보여줄 기술요소 필드 목록
 */
@Getter
@Setter
public class ResourceFiledInfoRespDto {
    private String rsTypeCode;
    private String rsDescriptName;
    private List<String> resourceFieldList;

    public static ResourceFiledInfoRespDto of(ResourceTypeRespDto dbType, ResourceType resourceType) {
        ResourceFiledInfoRespDto dto = new ResourceFiledInfoRespDto();
        dto.setRsTypeCode(dbType.getRsTypeCode());
        dto.setRsDescriptName(dbType.getRsDescriptName());
        dto.setResourceFieldList(resourceType.getResourceFieldList());
        return dto;
    }
}
