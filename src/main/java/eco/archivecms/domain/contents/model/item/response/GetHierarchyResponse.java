/*
 * One node of the collection, series and file tree, holding its children so the whole tree nests.
 * of copies only code, name, type and parentCode from the row; itemCount and children stay null
 * until a caller sets them.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.HierarchyVo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 계층 트리 노드 (type: C 컬렉션 / S 시리즈 / F 파일)
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetHierarchyResponse {
    private String code;
    private String name;
    private String type;
    private String parentCode;
    private Integer itemCount;
    private List<GetHierarchyResponse> children;

    public static GetHierarchyResponse of(HierarchyVo v) {
        return GetHierarchyResponse.builder()
                .code(v.getCode())
                .name(v.getName())
                .type(v.getType())
                .parentCode(v.getParentCode())
                .build();
    }
}
