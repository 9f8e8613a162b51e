package eco.archivecms.domain.common.model.vo;

import lombok.Getter;
import lombok.Setter;

/**
 * 공통코드 (code 형식: C01M01S00 = 대분류 C01, 중분류 M01, 소분류 S00)
 */
@Getter
@Setter
public class CodeVo {
    private String code;
    private String majorCode;
    private String midCode;
    private String codeName;
    private String useYn;
}
