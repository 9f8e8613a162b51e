package eco.archivecms.domain.contents.type;

import eco.archivecms.global.exception.BusinessException;

import lombok.Getter;

/**
 * 지역 유형 ENUM
 */
@Getter
public enum RegionType {

    CURRENT_ADMINISTRATIVE("PL1", "현재행정구역"),
    PREVIOUS_ADMINISTRATIVE("PL2", "과거행정구역"),
    LOCATION("PL3", "장소");

    private final String value;

    private final String description;

    RegionType(String value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 판별 목적의 메소드
     * Value 존재 여부
     * @param code 지역구분 CODE
     * @return 찾으면 true, 없으면 BusinessException 발생
     */
    public static boolean verifyHasCode(String code) {
        for(RegionType prefix : RegionType.values()) {
            // Input is uppercased first, so "pl1" matches. A null code throws
            // NullPointerException, and the method never returns false.
            if(prefix.getValue().equals(code.toUpperCase())) {
                return true;
            }
        }

        throw new BusinessException("올바르지 않은 구분값 입니다.");
    }

    /**
     * 변환 목적의 메소드
     * 값으로 찾아서 Description 으로 변환
     * @param code 지역구분 CODE
     * @return code 일치하는 description, code 가 null 이거나 비어 있으면 "" 반환 (일치하는 값이 없으면 BusinessException 발생)
     */
    public static String convertToDescription(String code) {
        if( code != null ) {
            if( !code.isEmpty() ) {
                for(RegionType prefix : RegionType.values()) {
                    // The match is case-insensitive here too, so "pl2" returns "과거행정구역". Only null
                    // and "" yield "".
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
