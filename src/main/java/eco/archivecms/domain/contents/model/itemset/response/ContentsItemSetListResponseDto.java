package eco.archivecms.domain.contents.model.itemset.response;

import eco.archivecms.domain.contents.model.itemset.vo.ContentsItemSetListVo;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * 아이템 집합 조회 응답
 */
@Getter
@Setter
@AllArgsConstructor
public class ContentsItemSetListResponseDto {
    /**
     * The all-args constructor takes fields in this order, so convertToDto depends on it.
     */
    private String itemSetCode; // 세트 코드
    private String itemSetDepth; // 세트 유형명
    private String itemSetName; // 세트 이름
    private String itemSetDate; // 세트 생산일
    private String itemSetOpenYn; // 세트 공개여부

    private String itemSetCreators; // 주체 명(콤마 분리 문자열)
    private String itemSetOriginLocations; //생산지명 (콤마 분리 문자열)
    private String itemSetCreatDates; // 생산일자 (콤마 분리 문자열)
    private String itemSetTheme; // 이벤트테마 (콤마 분리 문자열)
    private String itemSetCopyright; // 저작권 (콤마 분리 문자열)

    public static ContentsItemSetListResponseDto convertToDto(ContentsItemSetListVo contentsItemSetListVo) {
        // The five trailing nulls land on itemSetCreators through itemSetCopyright. These
        // comma-separated summaries stay null unless set afterwards through the setters.
        ContentsItemSetListResponseDto dto = new ContentsItemSetListResponseDto(
                contentsItemSetListVo.getItemSetCode(),
                contentsItemSetListVo.getItemSetDepth(),
                contentsItemSetListVo.getItemSetName(),
                contentsItemSetListVo.getItemSetDate(),
                contentsItemSetListVo.getItemSetOpenYn(),
                null,null,null,null,null
        );
        return dto;
    }

}
