/*
 * Maps the short codes bd, bm and bdt to search types with display names. find does a linear
 * lookup over the constants, and isNotValid reports when a code has no match.
 */
package eco.archivecms.domain.statistics.model;

import lombok.Getter;

@Getter
public enum StatisticsSearchType {
    BYDAYS("bd", "일자별"),
    BYMONTHS("bm", "월별"),
    BYDATES("bdt", "직접입력"),
    ;

    private final String value;
    private final String typeName;
    StatisticsSearchType(String value, String typeName) {
        this.value = value;
        this.typeName = typeName;
    }

    /**
     * Returns null instead of throwing when nothing matches. A null argument also yields null,
     * because equals on a non-null string returns false for null.
     */
    public static StatisticsSearchType find(String value) {
        for (StatisticsSearchType type : values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }

    public static boolean isNotValid(String value) {
        return find(value) == null;
    }
}
