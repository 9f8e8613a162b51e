package eco.archivecms.domain.contents.model.itemset.response;

import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetInputDto;
import eco.archivecms.domain.contents.model.itemset.vo.ContentsItemSetDetailVo;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 콘텐츠 아카이브 아이템 집합 상세조회 결과값
 */
@Getter
@AllArgsConstructor
public class ContentsItemSetDetailDto extends ContentsItemSetInputDto {
    /**
     * The Lombok constructor covers only fields declared in this class. Inherited
     * ContentsItemSetInputDto fields keep what its no-arg constructor sets.
     */
    private final String archiveSetCode; // 아카이브 세트 고유 식별자
    private final String archiveSetName; // 아카이브 세트 명
    /**
     * Non-final fields still have no setter here, so in this class they are assigned only by the
     * constructor.
     */
    private String eventTheme;
    private String eventThemeName;
    private final String thumnailFileName; // 썸네일 파일명
    private final String thumnailFileUuid; // 썸네일 파일 UUID
    private final String thumnailFileExt; // 썸네일 파일 ext
    private final String archiveCreateMiss; // 생성 미스
    private final String archiveDescribe; // 세트 설명
    private final String serviceOpenYn; // 공개여부
    private final String createAt; // 세트 일자
    private String copyrightType; // 저작권 유형
    private String copyrightTypeName; // 저작권 유형명
    private final String dbCreateDate; // 작성 일자
    private final String useState; // 사용여부 Y / N

    private List<String> keyword; // 키워드 목록
    private String provider; // 아카이브 소유자
    private String location; // 아카이브 위치
    private final String startDate; // 생산 시작일
    private final String endDate; // 생산 종료일
    private final String parentCollectionCode; // 상위 컬렉션 코드
    private final String parentCollectionName; // 상위 컬렉션 명
    private final String parentSeriesCode; // 상위 시리즈 코드
    private final String parentSeriesName; // 상위 시리즈 명

    private List<Map<String, Object>> childList; // 하위 아카이브 세트 목록
    private String archiveLibCode; // 타입 코드
    private String archiveLibName; // 타입명


    /**
     * Arguments map to fields by position in declaration order. Reordering or adding a field
     * shifts every later argument, and neighbouring String fields would swap without a compile
     * error.
     */
    public static ContentsItemSetDetailDto convertToDto(ContentsItemSetDetailVo vo) {
        ContentsItemSetDetailDto dto = new ContentsItemSetDetailDto(
            vo.getArchiveSetCode(),
            vo.getArchiveSetName(),
            vo.getEventTheme(),
            vo.getEventThemeName(),
            vo.getThumnailFileName(),
            vo.getThumnailFileUuid(),
            vo.getThumnailFileExt(),
            vo.getArchiveCreateMiss(),
            vo.getArchiveDescribe(),
            vo.getServiceOpenYn(),
            vo.getCreateAt(),
            vo.getCopyrightType(),
            vo.getCopyrightTypeName(),
            vo.getDbCreateDate(),
            vo.getUseState(),
            vo.getKeyword(),
            vo.getProvider(),
            vo.getLocation(),
            vo.getStartDate(),
            vo.getEndDate(),
            vo.getParentCollectionCode(),
            vo.getParentCollectionName(),
            vo.getParentSeriesCode(),
            vo.getParentSeriesName(),
            vo.getChildList(),
            vo.getArchiveLibCode(),
            vo.getArchiveLibName()
        );

        return dto;
    }
}
