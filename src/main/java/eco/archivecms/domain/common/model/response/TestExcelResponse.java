package eco.archivecms.domain.common.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * 엑셀 다운로드 테스트 데이터 (TestExcelColumn)
 */
@Getter
@Setter
public class TestExcelResponse {

    private String id;
    private String name;
    private String description;
}
