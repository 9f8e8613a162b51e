package eco.archivecms.domain.common.model;

import lombok.Getter;

/**
 * 방문 통계의 사이트 유형 (방문 로그의 site_type_code)
 */
@Getter
public enum SiteType {
    PC("PC", "PC"),
    MOBILE("MO", "모바일"),
    ;

    private final String code;
    private final String typeName;
    SiteType(String code, String typeName) {
        this.code = code;
        this.typeName = typeName;
    }

    /**
     * Exact match on the code; null or unknown returns null.
     */
    public static SiteType find(String code) {
        for (SiteType type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }
}
