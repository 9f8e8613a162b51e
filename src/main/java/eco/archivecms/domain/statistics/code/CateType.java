package eco.archivecms.domain.statistics.code;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum CateType {
    
    QUANTITY("q", "구축 건수"),
    CATEGORY("c", "유형/형태별");
    
    private final String cateCode;
    private final String column;
    
    /**
     * 기본 구분코드 반환
     *
     * @param cateCode 구분코드
     * @return 기본 구분코드
     */
    public static String defaultTabType(String cateCode) {
        
        // A given code is kept; null or blank yields QUANTITY's code "q".
        if (cateCode != null && !cateCode.isBlank()) {
            return cateCode;
        }
        
        return QUANTITY.cateCode;
    }
}
