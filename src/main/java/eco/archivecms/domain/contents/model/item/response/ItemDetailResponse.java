/*
 * Gathers one item's basic record with all its attached parts, such as parent path, creators,
 * locations, files, keywords and authorities, into a single builder-made response; any part not
 * given to the builder stays null rather than an empty list.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.comm.response.ArchiveKeywordResponse;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

/**
 * 아이템 상세 (기본정보 + 부속정보)
 */
@Getter
@Builder
public class ItemDetailResponse {
    private ItemResponse item;
    private List<ItemParentResponse> itemParentCategories;
    private ItemDescribeElementResponse itemDescribeElement;
    private List<ItemSubTopicResponse> itemSubTitles;
    private List<ItemCreatorsResponse> itemCreators;
    private List<ItemStorageLocationResponse> itemLocations;
    private List<ItemPieceResponse> itemAttachments;
    private List<ArchiveKeywordResponse> itemKeywords;
    private List<ItemAuthorityResponse> itemAuthorities;
    private List<ItemSourceResponse> itemSources;
}
