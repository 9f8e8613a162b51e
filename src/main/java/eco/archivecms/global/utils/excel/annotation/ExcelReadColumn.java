package eco.archivecms.global.utils.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 엑셀 업로드 컬럼 정보. columnIndex 는 0부터 시작하는 셀 위치.
 * maxLength 0 이하는 제한 없음, regex/dateFormat 의 "" 는 검사 없음.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcelReadColumn {

    int columnIndex();

    String headerName();

    boolean required() default false;

    int maxLength() default 0;

    String regex() default "";

    String dateFormat() default "";

    /** 값이 ^ 로 구분된 여러 값 */
    boolean isMultiData() default false;

    /** 숫자 셀 값을 dateFormat 의 날짜 문자열로 변환 */
    boolean isStringDate() default false;
}
