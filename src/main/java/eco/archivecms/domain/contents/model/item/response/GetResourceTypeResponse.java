/*
 * Read-only form of a resource-type row, built by the builder; of copies the code and description
 * from ResourceTypesVo and nothing else.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ResourceTypesVo;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class GetResourceTypeResponse {
    private String rsTypeCode;
    private String rsDescriptName;

    public static GetResourceTypeResponse of(ResourceTypesVo v) {
        return GetResourceTypeResponse.builder()
                .rsTypeCode(v.getRsTypeCode())
                .rsDescriptName(v.getRsDescriptName())
                .build();
    }
}
