package eco.archivecms.domain.contents.model.item.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 파일 1행 (상위 시리즈, 컬렉션 포함) + 매핑된 아이템 수
 */
@Getter
@Setter
public class HierarchyFlatVo {
    private String collectionCode;
    private String collectionName;
    private String seriesCode;
    private String seriesName;
    private String fileCode;
    private String fileName;
    private Integer itemCount;
}
