/*
 * Builds the response for an item set's parent information by copying the set code and name from
 * the value object.
 */
package eco.archivecms.domain.contents.model.itemset.response;

import eco.archivecms.domain.contents.model.itemset.vo.ContentsItemSetParentListVo;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 세트 부모 정보
 */
@Getter
@AllArgsConstructor
public class ContentsItemSetParentListDto {
    private String itemSetCode; // 세트 고유 번호
    private String itemSetName; // 세트 이름
    /**
     * The Lombok getter returns this same list, so entries added through it change this object.
     */
    private List<ParentCodeSeriesDto> series; // 부모 시리즈 명/코드

    public static ContentsItemSetParentListDto convertToDto(ContentsItemSetParentListVo vo) {
        // Series is not taken from the value object; each conversion starts it as a new empty
        // ArrayList.
        ContentsItemSetParentListDto dto = new ContentsItemSetParentListDto(
            vo.getItemSetCode(),
            vo.getItemSetName(),
            new ArrayList<>()
        );

        return dto;
    }
}
