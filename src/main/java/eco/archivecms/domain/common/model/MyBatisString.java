package eco.archivecms.domain.common.model;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 단일 문자열 파라미터 (SQL 에서 #{value} 로 읽는다)
 */
@Getter
@Setter
@NoArgsConstructor
public class MyBatisString {
    private String value;
}
