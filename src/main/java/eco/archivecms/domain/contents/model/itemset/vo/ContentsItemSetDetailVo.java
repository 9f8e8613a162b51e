package eco.archivecms.domain.contents.model.itemset.vo;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Contents Item Set Detail Vo
 */
@Getter
@Setter
public class ContentsItemSetDetailVo {
    /**
     * Only getters and setters are generated, with no equals, hashCode or toString, so instances
     * compare by identity.
     */
    private String archiveSetCode; // 기록물 세트코드
    private String archiveSetName; // 기록물 세트 명
    private String eventTheme; // 기록물 테마 코드
    private String eventThemeName;  // 기록물 테마 명
    private String thumnailFileName; //썸네일 파일 명
    private String thumnailFileUuid; //썸네일 파일 고유 명
    private String thumnailFileExt; //확장자
    private String archiveCreateMiss; //기록물 생성 목적
    private String archiveDescribe; //기록물 기술요약
    private String serviceOpenYn; //서비스 오픈 여부
    private String createAt; //서비스 오픈일
    private String copyrightType; //저작권 구분 코드
    private String copyrightTypeName; //저작권 구분 명
    private String dbCreateDate; //전산등록일자
    private String useState; //이용현황
    /**
     * The list is stored as given and may be null.
     */
    private List<String> keyword; //키워드
    private String provider; //제공처
    private String location; //장소
    /**
     * Start and end dates are plain strings; no format or ordering is checked here.
     */
    private String startDate; //시작날짜
    private String endDate; //종료날짜

    private String parentCollectionCode; //상위컬렉션 코드
    private String parentCollectionName; //상위컬렉션 명
    private String parentSeriesCode; //상위시리즈 코드
    private String parentSeriesName; //상위시리즈 명

    /**
     * Entries are untyped maps; their keys and value types are not fixed here.
     */
    private List<Map<String, Object>> childList; //하위리스트 목록

    //하위리스트가 시리즈일 경우
    private Object childSeriesCode; //하위 시리즈 코드
    private Object childSeriesName; //하위 시리즈 명

    //하위리스트가 파일일 경우
    private Object childFileCode; //하위 파일 코드
    private Object childFileName; //하위 파일 명

    //하위리스트가 아이템일 경우
    private Object childItemCode; //하위 아이템 코드
    private Object childItemName; //하위 아이템 명

    // 기록물대장 정보
    private String archiveLibCode; // 기록물대장 코드
    private String archiveLibName; // 기록물대장 명
}
