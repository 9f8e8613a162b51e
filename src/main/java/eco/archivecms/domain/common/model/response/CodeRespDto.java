/*
 * Turns a common-code row into the code and name pair sent to screens; of drops majorCode, midCode
 * and useYn from the row.
 */
package eco.archivecms.domain.common.model.response;

import eco.archivecms.domain.common.model.vo.CodeVo;

import lombok.Getter;
import lombok.Setter;

/**
 * 공통코드 응답
 */
@Getter
@Setter
public class CodeRespDto {
    private String code;
    private String codeName;

    public static CodeRespDto of(CodeVo vo) {
        CodeRespDto dto = new CodeRespDto();
        dto.setCode(vo.getCode());
        dto.setCodeName(vo.getCodeName());
        return dto;
    }
}
