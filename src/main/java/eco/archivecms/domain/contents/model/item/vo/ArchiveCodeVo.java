package eco.archivecms.domain.contents.model.item.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 분류 코드 (주제: 대분류 L / 중분류 M, 자료유형: code / codeName)
 */
@Getter
@Setter
public class ArchiveCodeVo {
    private String code;
    private String codeName;
    private String lCode;
    private String lName;
    private String mCode;
    private String mName;
}
