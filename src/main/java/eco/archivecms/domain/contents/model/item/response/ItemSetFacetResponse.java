package eco.archivecms.domain.contents.model.item.response;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 상위계층 선택 트리 노드 (type: C 컬렉션 / S 시리즈 / F 파일)
 */
@Getter
public class ItemSetFacetResponse {
    private final String code;
    private final String name;
    private final String type;
    private final List<ItemSetFacetResponse> children = new ArrayList<>();

    public ItemSetFacetResponse(String code, String name, String type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }
}
