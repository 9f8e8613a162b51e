/*
 * Carries an item set's detail fields, its child entries and a collection tree as one response
 * object. Lombok generates getters, setters, a builder and both constructors, so the class holds
 * data only and has no logic of its own.
 */
package eco.archivecms.domain.contents.model.itemset.response;

import eco.archivecms.domain.contents.model.itemset.vo.CollectionVo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lombok's all-args constructor takes the fields in declaration order, so reordering or inserting
 * a field changes its parameter list for any positional caller.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ItemSetListDetailResponseDto {

    /* 아이템셋 상세정보 */
    private String itemSetTitle;
    private String itemSetCode;
    private String itemSetDepth;
    private String itemSetRegisterDate;
    private String itemSetDeleteDate;
    private List<String> itemSetCreators;
    private List<String> itemSetOriginLocations;
    private String itemSetCreatDates;
    private String itemSetTheme;
    private String itemSetKeywords;
    private String itemSetContent;
    private String itemSetOpenYn;
    private String itemSetCopyright;

    /* 자식존재여부 및 리스트 */
    private boolean itemSetChildExistYn;
    private List<ChildInfoDto> itemSetChildList;

    /* 컬렉션Tree */
    private CollectionVo collectionTree;

}
