package eco.archivecms.domain.contents.model.item.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 계층 노드 (컬렉션 / 시리즈 / 파일)
 */
@Getter
@Setter
public class HierarchyVo {
    private String code;
    private String name;
    private String type;            // C / S / F
    private String parentCode;      // 시리즈: 컬렉션 코드, 파일: 시리즈 코드
}
