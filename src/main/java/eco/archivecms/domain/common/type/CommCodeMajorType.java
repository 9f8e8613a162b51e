/*
 * Major categories of common codes, each with its code such as C03 and a Korean label; getName
 * returns that label, unlike the enum's name().
 */
package eco.archivecms.domain.common.type;

import lombok.Getter;

/**
 * 공통코드 대분류 (cms_common_code.major_code)
 */
@Getter
public enum CommCodeMajorType {
    ACQUISITION_TYPE("C01", "입수유형"),
    CREATORS("C02", "생산자/원소장처 구분"),
    TOPIC("C03", "주제"),
    MEDIA_TYPE("C04", "자료유형"),
    COPYRIGHT("C05", "저작권"),
    LANGUAGE("C06", "언어");

    private final String code;
    private final String name;

    CommCodeMajorType(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
