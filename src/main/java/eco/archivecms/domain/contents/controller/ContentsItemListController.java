/*
 * Serves item-list and bulk endpoints: a paged item list, item summary, code lookups, bulk
 * disable, bulk update, hierarchy queries and an Excel export. Each JSON endpoint wraps one
 * service result in a RestResponseBody. The list endpoint counts items first so pagination can be
 * computed before the page is fetched. The export builds a workbook from the filtered rows and
 * writes it to the HTTP response.
 */
package eco.archivecms.domain.contents.controller;

import eco.archivecms.domain.contents.model.item.request.GetItemListRequest;
import eco.archivecms.domain.contents.model.item.request.ItemDeleteRequest;
import eco.archivecms.domain.contents.model.item.request.ItemUpdateRequest;
import eco.archivecms.domain.contents.model.item.response.ArchiveCodeResponse;
import eco.archivecms.domain.contents.model.item.response.GetArchiveCodeResponse;
import eco.archivecms.domain.contents.model.item.response.GetHierarchyResponse;
import eco.archivecms.domain.contents.model.item.response.GetItemListResponse;
import eco.archivecms.domain.contents.model.item.response.GetItemSummaryResponse;
import eco.archivecms.domain.contents.model.item.response.GetResourceTypeResponse;
import eco.archivecms.domain.contents.service.ContentsItemListServiceImpl;
import eco.archivecms.domain.excel.model.download.ItemExcelColumn;
import eco.archivecms.domain.excel.model.download.ItemExcelInfo;
import eco.archivecms.global.commodel.Pagination;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;
import eco.archivecms.global.utils.excel.ExcelDownloadHelper;
import eco.archivecms.global.utils.excel.type.ExcelForm;
import eco.archivecms.global.utils.excel.workbook.ExcelWorkBookBuilder;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Slf4j
@RequiredArgsConstructor
@ApiController
public class ContentsItemListController {
    /**
     * The concrete service implementation is injected and serves every endpoint here.
     */
    private final ContentsItemListServiceImpl contentsItemListServiceImpl;
    /**
     * Builds the workbook for the Excel export from an ItemExcelInfo.
     */
    private final ExcelWorkBookBuilder excelWorkBookBuilder;
    /**
     * 콘텐츠 아이템 리스트 조회
     * - 콘텐츠 아이템 리스트를 조회한다.
     */
    @GetMapping("/contents/items")
    public RestResponse getContentsItems(@ModelAttribute GetItemListRequest request) {

        // 총 게시물 갯수 조회
        int totalCnt = contentsItemListServiceImpl.getContentsItemCount(request);

        // 페이징 정보 설정
        Pagination pagination = new Pagination();
        // The total count must be known before setPageInfo. The request then carries the
        // pagination into the list query, and the same object is returned in the response body.
        pagination.setPageInfo(request.getCurrentPageNo(), request.getSizePerPage(), request.getRange(), request.getPageSize(), totalCnt);
        request.setPagination(pagination);

        // 콘텐츠 아이템 리스트 조회
        List<GetItemListResponse> response = contentsItemListServiceImpl.getContentsItemList(request);
        RestResponseBody<List<GetItemListResponse>> body = RestResponseBody
            .<List<GetItemListResponse>>builder()
            .result(response)
            .pagination(pagination)
            .build();

        return new RestResponse(body);
    }

    /**
     * 콘텐츠 아이템 요약 조회
     * - 콘텐츠 아이템 요약을 조회한다.
     */
    @GetMapping("/contents/items/{archiveItemCode}/summary")
    public RestResponse getContentsItemSummary(@PathVariable("archiveItemCode") String archiveItemCode) {

        // The path code is passed to the service without validation, and its result is returned
        // as-is, even if null.
        GetItemSummaryResponse response = contentsItemListServiceImpl.getContentsItemSummary(archiveItemCode);
        RestResponseBody<GetItemSummaryResponse> body = RestResponseBody
            .<GetItemSummaryResponse>builder()
            .result(response)
            .build();

        return new RestResponse(body);
    }

    /**
     * 자원 분류 조회
     */
    @GetMapping("/contents/items/archive-code")
    public RestResponse getArchiveCodes() {
        // The service list is returned unchanged as the result.
        List<GetArchiveCodeResponse> response = contentsItemListServiceImpl.getArchiveCodes();

        RestResponseBody<List<GetArchiveCodeResponse>> body = RestResponseBody
            .<List<GetArchiveCodeResponse>>builder()
            .result(response)
            .build();

        return new RestResponse(body);
    }

    /**
     * 자원 유형 코드 조회
     */
    @GetMapping("/contents/items/resource-type")
    public RestResponse getResourceTypes() {
        // The resource type list from the service is returned unchanged.
        List<GetResourceTypeResponse> response = contentsItemListServiceImpl.getResourceTypes();

        RestResponseBody<List<GetResourceTypeResponse>> body = RestResponseBody
            .<List<GetResourceTypeResponse>>builder()
            .result(response)
            .build();

        return new RestResponse(body);
    }

    /**
     * 자료 유형 코드 조회
     */
    @GetMapping("/contents/items/material-type")
    public RestResponse getMaterialTypes() {
        // Material types reuse the GetArchiveCodeResponse shape.
        List<GetArchiveCodeResponse> response = contentsItemListServiceImpl.getMaterialTypes();

        RestResponseBody<List<GetArchiveCodeResponse>> body = RestResponseBody
            .<List<GetArchiveCodeResponse>>builder()
            .result(response)
            .build();

        return new RestResponse(body);
    }

    /**
     * 콘텐츠 아이템 선택 삭제
     */
    @PostMapping("/contents/items/disable")
    public RestResponse disableContentsSelectedItem(@RequestBody ItemDeleteRequest request) {

        // Only the code list from the body is passed on, and the result is the count the service
        // reports.
        int deletedCount = contentsItemListServiceImpl.disableContentsSelectedItem(request.getArchiveItemCodes());
        RestResponseBody<Integer> body = RestResponseBody
            .<Integer>builder()
            .result(deletedCount)
            .build();

        return new RestResponse(body);
    }

    /**
     * 콘텐츠 아이템 업데이트
     */
    @PostMapping("/contents/items/update")
    public RestResponse modifyContentsSelectedItems(@RequestBody ItemUpdateRequest request) {

        // The whole update request goes to the service, and the response carries its updated
        // count.
        int updatedCnt = contentsItemListServiceImpl.modifyContentsSelectedItems(request);
        RestResponseBody<Integer> body = RestResponseBody
            .<Integer>builder()
            .result(updatedCnt)
            .build();

        return new RestResponse(body);
    }

    /**
     * keyword is optional; when absent, null is passed to the service.
     */
    @GetMapping("/contents/items/hierarchy")
    public RestResponse getItemHierarchy(@RequestParam(required = false, value = "keyword") String keyword) {
        List<GetHierarchyResponse> response = contentsItemListServiceImpl.getItemHierarchy(keyword);
        RestResponseBody<List<GetHierarchyResponse>> body = RestResponseBody
            .<List<GetHierarchyResponse>>builder()
            .result(response)
            .build();
        return new RestResponse(body);
    }

    // 특정 아이템 코드와 연관된 모든 아이템 조회
    @GetMapping("/contents/items/hierarchy/by-item")
    public RestResponse getItemHierarchyByItemCode(@RequestParam String itemCode){
        // itemCode is a required parameter, so Spring rejects a request without it before this
        // method runs.
        List<GetHierarchyResponse> response = contentsItemListServiceImpl.getItemHierarchyByItemCode(itemCode);
        RestResponseBody<List<GetHierarchyResponse>> body = RestResponseBody
            .<List<GetHierarchyResponse>>builder()
            .result(response)
            .build();
        return new RestResponse(body);
    }

    /**
     * L코드 값이 존재하는 archiveCode 목록 반환
     */
    @GetMapping("/contents/archive-codes")
    public RestResponse getArchiveCodesByLCode(){
        // The service list is returned unchanged as the result.
        List<ArchiveCodeResponse> archiveCodes = contentsItemListServiceImpl.getArchiveCodesByLCode();
        RestResponseBody<List<ArchiveCodeResponse>> body = RestResponseBody
            .<List<ArchiveCodeResponse>>builder()
            .result(archiveCodes)
            .build();


        return new RestResponse(body);
    }

    /**
     * 전체 콘텐츠 관리 엑셀 다운로드
     */
    @GetMapping("/contents/items/excelDownload")
    public void  downloadItemExcel(@ModelAttribute GetItemListRequest itemListRequest, HttpServletResponse response) throws IOException {

        // A null or empty result is rejected before any workbook is built, so nothing is written
        // to the response.
        List<GetItemListResponse> dataList = contentsItemListServiceImpl.getAllItemListForExcel(itemListRequest);
        if(dataList==null ||dataList.size()==0||dataList.isEmpty()){
            throw new IllegalArgumentException("엑셀 조회 데이터가 없습니다.");
        }
        // Each list row is mapped to an Excel column object, and the column class is passed along
        // with the rows.
        List<ItemExcelColumn> exceldataList = dataList.stream().map(ItemExcelColumn::of).toList();
        ItemExcelInfo writeInfo = new ItemExcelInfo(exceldataList, ItemExcelColumn.class);
        // The ITEM_LIST template form is set before the builder runs.
        writeInfo.setTemplateForm(ExcelForm.ITEM_LIST);

        // try-with-resources closes the workbook after it is written, even if the download throws.
        try(Workbook workbook = excelWorkBookBuilder.create(writeInfo)){

            // The download file name comes from the export info's default name.
            ExcelDownloadHelper.download(response, workbook, writeInfo.getExportNameDefault());
        }
    }
}
