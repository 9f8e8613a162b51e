/*
 * Declares the MyBatis statements that create, read, update and delete a contents item and the
 * rows attached to it. The attached rows are the describe element, parents, keywords, pieces,
 * subtitles, creators, origin locations, sources, authorities and the thumbnail. Most reads and
 * deletes are keyed by archiveItemCode bound through @Param. Creates and updates take an
 * ItemRequest, ItemPieceRequest or ItemDescribeElementRequest, whose properties the SQL reads by
 * name. Write methods return the affected-row count that MyBatis reports.
 */
package eco.archivecms.domain.contents.mapper;

import eco.archivecms.domain.contents.model.item.request.ItemDescribeElementRequest;
import eco.archivecms.domain.contents.model.item.request.ItemPieceRequest;
import eco.archivecms.domain.contents.model.item.request.ItemRequest;
import eco.archivecms.domain.contents.model.item.request.ItemSetFacetRequest;
import eco.archivecms.domain.contents.model.item.response.ItemAuthorityResponse;
import eco.archivecms.domain.contents.model.item.response.ItemCreatorsResponse;
import eco.archivecms.domain.contents.model.item.response.ItemDescribeElementResponse;
import eco.archivecms.domain.contents.model.item.response.ItemParentResponse;
import eco.archivecms.domain.contents.model.item.response.ItemPieceResponse;
import eco.archivecms.domain.contents.model.item.response.ItemResponse;
import eco.archivecms.domain.contents.model.item.response.ItemSourceResponse;
import eco.archivecms.domain.contents.model.item.response.ItemStorageLocationResponse;
import eco.archivecms.domain.contents.model.item.response.ItemSubTopicResponse;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ContentsItemMapper {
    List<ItemResponse> getOnlyUserArchiveItemCodeList();

    int updateShowContents(ItemRequest item);

    /**
     * createContentsItem and most of the following create methods for attached rows take the same
     * ItemRequest, so one populated request can feed each of those inserts.
     */
    int createContentsItem(ItemRequest param);

    int createContentsItemDescribeElement(ItemDescribeElementRequest param);

    int createContentsItemParent(ItemRequest param);

    int createContentsItemKeyword(ItemRequest param);

    int createContentsItemPiece(ItemRequest param);

    /**
     * The single-piece insert takes its own ItemPieceRequest, while createContentsItemPiece above
     * takes the whole ItemRequest.
     */
    int createContentsItemPieceSingle(ItemPieceRequest param);

    int createContentsItemSubtitle(ItemRequest param);

    int createContentsItemCreators(ItemRequest param);

    int createContentsItemOriginLocation(ItemRequest param);

    int createContentsItemSource(ItemRequest param);

    int createContentsItemAuthority(ItemRequest param);

    /**
     * Existence checks return an int rather than a boolean, and the caller decides how to read it;
     * isExistContentsItemParent is keyed by idxCode, not by the item code.
     */
    int isExistContentsItem(@Param("archiveItemCode") String archiveItemCode);

    int isExistContentsItemParent(@Param("idxCode") String idxCode);

    ItemResponse getContentsItem(@Param("archiveItemCode") String archiveItemCode);

    ItemResponse getContentsItemOnlyName(@Param("archiveItemCode") String archiveItemCode);

    List<ItemParentResponse> getContentsItemParentList(@Param("archiveItemCode") String archiveItemCode);

    ItemDescribeElementResponse getContentsItemDescribeElement(@Param("archiveItemCode") String archiveItemCode);

    List<ItemSubTopicResponse> getContentsItemSubtitleList(@Param("archiveItemCode") String archiveItemCode);

    List<ItemCreatorsResponse> getContentsItemCreatorsList(@Param("archiveItemCode") String archiveItemCode);

    List<ItemStorageLocationResponse> getContentsItemOriginLocationList(@Param("archiveItemCode") String archiveItemCode);

    List<ItemPieceResponse> getContentsItemPieceList(@Param("archiveItemCode") String archiveItemCode);

    /**
     * Unlike the other piece read, this one takes a full ItemRequest rather than just a code.
     */
    List<ItemPieceResponse> getContentsItemToDeletePieceList(ItemRequest param);

    List<ItemAuthorityResponse> getContentsItemAuthorityList(@Param("archiveItemCode") String archiveItemCode);

    List<ItemSourceResponse> getContentsItemSourceList(@Param("archiveItemCode") String archiveItemCode);

    /**
     * The facet lookup takes an ItemSetFacetRequest and returns parent rows.
     */
    List<ItemParentResponse> getItemSetFacetList(ItemSetFacetRequest param);

    int updateContentsItem(ItemRequest param);

    /**
     * A state change has its own statement, separate from updateContentsItem, with the same
     * ItemRequest input.
     */
    int updateContentsItemState(ItemRequest param);

    int updateContentsItemDescribeElement(ItemDescribeElementRequest param);

    int updateItemThumbnail(ItemRequest param);

    int updateContentsItemPieceSingle(ItemPieceRequest param);

    int deleteItemThumbnail(@Param("archiveItemCode") String archiveItemCode);

    int deleteContentsItemParent(@Param("archiveItemCode") String archiveItemCode);

    int deleteContentsItemKeyword(@Param("archiveItemCode") String archiveItemCode);

    int deleteContentsItemSubtitle(@Param("archiveItemCode") String archiveItemCode);

    int deleteContentsItemCreators(@Param("archiveItemCode") String archiveItemCode);

    int deleteContentsItemOriginLocation(@Param("archiveItemCode") String archiveItemCode);

    /**
     * Piece deletion comes in two forms: through a piece request here, or by item code in
     * deleteContentsItemPiece below.
     */
    int deleteContentsItemPieceByIdx(ItemPieceRequest param);

    int deleteContentsItemPiece(@Param("archiveItemCode") String archiveItemCode);

    int deleteContentsItemSource(@Param("archiveItemCode") String archiveItemCode);

    int deleteContentsItemAuthority(@Param("archiveItemCode") String archiveItemCode);

    int deleteContentsItemDescribeElement(@Param("archiveItemCode") String archiveItemCode);

    /**
     * Removes the item row itself; the deletes for attached rows above are separate statements
     * keyed by the same code.
     */
    int deleteContentsItem(@Param("archiveItemCode") String archiveItemCode);
}
