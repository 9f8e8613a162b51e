package eco.archivecms.domain.contents.type;

import eco.archivecms.global.exception.BusinessException;

import lombok.Getter;

/**
 * 시대 유형 ENUM<br/>
 */
@Getter
public enum TimesType {

    TIMES_TYPE("TT", "시대"),
    DECADE_TYPE("DT", "연대");

    private final String value;

    private final String description;

    TimesType(String value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 판별 목적의 메소드
     * Value 존재 여부
     * @param code 시대유형 CODE
     * @return 찾으면 true, 없으면 BusinessException 발생
     */
    public static boolean verifyHasCode(String code) {
        // The code is uppercased before comparing, so "tt" matches TIMES_TYPE. A null code throws
        // NullPointerException, and false is never returned.
        for(TimesType prefix : TimesType.values()) {
            if(prefix.getValue().equals(code.toUpperCase())) {
                return true;
            }
        }

        throw new BusinessException("올바르지 않은 구분값 입니다.");
    }

    /**
     * 변환 목적의 메소드
     * 값으로 찾아서 Description 으로 변환
     * @param code 시대유형 CODE
     * @return code 일치하는 description, code 가 null 이거나 비어 있으면 "" 반환 (일치하는 값이 없으면 BusinessException 발생)
     */
    public static String convertToDescription(String code) {
        if( code != null ) {
            if( !code.isEmpty() ) {
                for(TimesType prefix : TimesType.values()) {
                    // For example, "dt" returns "연대". Any other non-empty unknown value throws
                    // instead of yielding "".
                    if(prefix.getValue().equals(code.toUpperCase())) {
                        return prefix.getDescription();
                    }
                }

                throw new BusinessException("올바르지 않은 구분값 입니다.");
            }
        }

        return "";
    }
}
