/*
 * Declares the operations on archive content items: counting and listing items for a search
 * request, fetching one item's summary, listing archive, resource and material type codes,
 * disabling or bulk-modifying selected items, and looking up the item hierarchy by keyword or by
 * item code. getContentsItemCount, getContentsItemList and getAllItemListForExcel all take the
 * same request type.
 */
package eco.archivecms.domain.contents.service;

import eco.archivecms.domain.contents.model.item.request.GetItemListRequest;
import eco.archivecms.domain.contents.model.item.request.ItemUpdateRequest;
import eco.archivecms.domain.contents.model.item.response.ArchiveCodeResponse;
import eco.archivecms.domain.contents.model.item.response.GetArchiveCodeResponse;
import eco.archivecms.domain.contents.model.item.response.GetHierarchyResponse;
import eco.archivecms.domain.contents.model.item.response.GetItemListResponse;
import eco.archivecms.domain.contents.model.item.response.GetItemSummaryResponse;
import eco.archivecms.domain.contents.model.item.response.GetResourceTypeResponse;

import java.util.List;

public interface ContentsItemListService {
    int getContentsItemCount(GetItemListRequest dto);

    List<GetItemListResponse> getContentsItemList(GetItemListRequest dto);

    List<GetItemListResponse> getAllItemListForExcel(GetItemListRequest dto); // 전체 데이터 조회 (엑셀 다운로드용)

    GetItemSummaryResponse getContentsItemSummary(String archiveItemCode);

    List<GetArchiveCodeResponse> getArchiveCodes();

    List<GetResourceTypeResponse> getResourceTypes();

    /**
     * Material types use the same response shape as archive codes.
     */
    List<GetArchiveCodeResponse> getMaterialTypes();

    int disableContentsSelectedItem(List<String> archiveItemCodes);

    int modifyContentsSelectedItems(ItemUpdateRequest dto);

    List<GetHierarchyResponse> getItemHierarchy(String keyword);

    List<GetHierarchyResponse> getItemHierarchyByItemCode(String itemCode);

    List<ArchiveCodeResponse> getArchiveCodesByLCode();
}
