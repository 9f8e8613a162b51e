/*
 * Code and description of one item resource type as the mapper returns it.
 */
package eco.archivecms.domain.common.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 아이템 형태(자원유형) 응답
 */
@Getter
@Setter
public class ResourceTypeRespDto {
    private String rsTypeCode;
    private String rsDescriptName;
}
