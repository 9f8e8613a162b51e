package eco.archivecms.global.utils.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 엑셀 다운로드 컬럼 정보. order 는 정렬 기준(같은 값은 선언 순서)이며 셀 위치가 아님.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcelColumn {

    String headerName();

    int order();
}
