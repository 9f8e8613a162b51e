/*
 * Serves the trash REST endpoints for item sets, authorities and single items. Each handler hands
 * its bound request to TrashService, or to TrashItemService for item deletion, and wraps the
 * result in a RestResponse. The paged lists share one pattern. They get a total count, build a
 * Pagination from the request's page fields and that count, and store it on the request so the
 * service query can use it. They then return both the rows and the pagination. Hard deletes first
 * build a DeleteLoggingDto from the servlet request and the authenticated principal, so the
 * service receives who asked and through which request.
 */
package eco.archivecms.domain.contents.controller;

import eco.archivecms.domain.common.model.request.DeleteLoggingDto;
import eco.archivecms.domain.common.model.request.PageRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityListRequest;
import eco.archivecms.domain.contents.model.authority.dto.response.AuthoritySearchResponse;
import eco.archivecms.domain.contents.model.item.request.ItemDeleteRequest;
import eco.archivecms.domain.contents.model.item.response.GetItemSummaryResponse;
import eco.archivecms.domain.contents.model.trash.request.ContentsItemSetTrashRequestDto;
import eco.archivecms.domain.contents.model.trash.request.ItemTrashRequest;
import eco.archivecms.domain.contents.model.trash.request.ItemTrashRestoreRequest;
import eco.archivecms.domain.contents.model.trash.response.ContentsItemSetTrashResponseDto;
import eco.archivecms.domain.contents.model.trash.response.ItemTrashResponse;
import eco.archivecms.domain.contents.service.ContentsItemService;
import eco.archivecms.domain.contents.service.TrashItemService;
import eco.archivecms.domain.contents.service.TrashService;
import eco.archivecms.global.commodel.Pagination;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;
import eco.archivecms.global.exception.CustomIllegalArgumentException;

import jakarta.servlet.http.HttpServletRequest;

import java.security.Principal;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ApiController
@RequiredArgsConstructor
@Slf4j
public class TrashController {

    /**
     * All three services are final and are injected through the constructor that Lombok generates
     * for them.
     */
    private final TrashService trashService;
    private final TrashItemService trashItemService;
    private final ContentsItemService contentsItemService;

    @GetMapping("/trash/item-set")
    public RestResponse getContentsItems(@ModelAttribute ContentsItemSetTrashRequestDto itemSetTrashReqDto) {
        // The total comes from a call with no arguments, so it does not change with any field of
        // the request; the pagination below is sized from it alone.
        int count = trashService.getItemSetTrashCount();

        Pagination pagination = new Pagination();
        pagination.setPageInfo(itemSetTrashReqDto.getCurrentPageNo(), itemSetTrashReqDto.getSizePerPage(), itemSetTrashReqDto.getRange(), itemSetTrashReqDto.getPageSize(), count);

        // The request carries the pagination into getItemSetTrash, so it must be set before that
        // query runs; the same Pagination object is also returned in the response body.
        itemSetTrashReqDto.setPagination(pagination);
        List<ContentsItemSetTrashResponseDto> data = trashService.getItemSetTrash(itemSetTrashReqDto);

        RestResponseBody<List<ContentsItemSetTrashResponseDto>> body = RestResponseBody.<List<ContentsItemSetTrashResponseDto>>builder()
                .result(data)
                .pagination(pagination)
                .build();
        return new RestResponse(body);
    }

    /***
     * 콘텐츠 권위 관리 휴지통 조회
     */
    @GetMapping("/trash/authority")
    public RestResponse getAuthorityTrashList(@ModelAttribute PageRequest param){
        // Unlike the item-set and item lists, the count and page calculation happen inside the
        // service, which returns a ready Pagination.
        Pagination pagination = trashService.createTrashPaginationInfo(param);
        param.setPagination(pagination);

        List<AuthoritySearchResponse> result = trashService.getAuthorityTrashList(param);
        RestResponseBody<List<AuthoritySearchResponse>> body = RestResponseBody.<List<AuthoritySearchResponse>>builder()
                .result(result)
                .pagination(pagination)
                .build();
        return new RestResponse(body);
    }
    
    @PostMapping("/trash/item-set/restore")
    @ResponseStatus(HttpStatus.OK)
    public RestResponse restoreItemSet(@RequestBody ContentsItemSetTrashRequestDto dto) {
        // The codes of item sets the service could not restore go back in the body with status OK,
        // so a partial failure shows only in this list and not in the HTTP status.
        List<String> failItemSetCodes = trashService.restoreItemSet(dto);
        return new RestResponse(RestResponseBody.OK(failItemSetCodes));
    }
    
    @PostMapping("/trash/item-set/delete-hard")
    @ResponseStatus(HttpStatus.OK)
    public RestResponse deleteItemSet(@RequestBody ContentsItemSetTrashRequestDto dto, HttpServletRequest request, Principal principal) {
        // Captures the servlet request and principal for deletion logging before the permanent
        // delete runs.
        DeleteLoggingDto deleteLoggingDto = new DeleteLoggingDto(request, principal);
        List<String> failItemSetCodes = trashService.deleteItemSet(dto, deleteLoggingDto);
        return new RestResponse(RestResponseBody.OK(failItemSetCodes));
    }

    /***
     * 권위관리 휴지통 복원
     * */
    @PostMapping({"/trash/authority"})
    public RestResponse restoreAuthorityTrash(@RequestBody AuthorityListRequest param){
        // Shares the /trash/authority path with the list endpoint: POST restores and GET lists.
        // Nothing is returned beyond status OK.
        trashService.restoreAuthorityTrash(param);
        return new RestResponse(HttpStatus.OK);
    }

    /***
     * 권위관리 휴지통 선택삭제
     * */
    @PostMapping({"/delete/trash/authority"})
    public RestResponse deleteAuthorityTrash(@RequestBody AuthorityListRequest param, HttpServletRequest request, Principal principal) {
        // Authority hard delete sits under /delete/trash/authority rather than under /trash, and
        // logs the caller the same way as item-set deletion.
        DeleteLoggingDto deleteLoggingDto = new DeleteLoggingDto(request, principal);
        trashService.deleteAuthorityTrash(param, deleteLoggingDto);
        return new RestResponse(HttpStatus.OK);
    }

    @GetMapping("/trash/items")
    public RestResponse getContentsTrashItems(@ModelAttribute ItemTrashRequest request) {
        // Unlike the item-set count, this count receives the request, so fields of
        // ItemTrashRequest can shape the total that the pagination is built from.
        int count = trashService.getItemTrashCount(request);

        Pagination pagination = new Pagination();
        pagination.setPageInfo(request.getCurrentPageNo(), request.getSizePerPage(), request.getRange(), request.getPageSize(), count);

        request.setPagination(pagination);
        List<ItemTrashResponse> data = trashService.getTrashContentsItemList(request);

        RestResponseBody<List<ItemTrashResponse>> body = RestResponseBody.<List<ItemTrashResponse>>builder()
                .result(data)
                .pagination(pagination)
                .build();
        return new RestResponse(body);
    }

    @GetMapping("/trash/item/{archiveItemCode}")
    public RestResponse getContentsTrashItemDetail(@PathVariable("archiveItemCode") String archiveItemCode) {
        // Looks up one trashed item by the code taken from the path; the body carries no
        // pagination.
        GetItemSummaryResponse item = trashService.getItemTrashDetail(archiveItemCode);

        RestResponseBody<GetItemSummaryResponse> body = RestResponseBody.<GetItemSummaryResponse>builder()
                .result(item)
                .build();
        return new RestResponse(body);
    }

    @PostMapping("/trash/item/restore")
    public RestResponse restoreTrashItem(@RequestBody ItemTrashRestoreRequest request) {
        // The body carries the number of items the service reports as restored, so a client can
        // compare it with how many codes it sent.
        int restoreCount = trashService.restoreItem(request);

        RestResponseBody<Integer> body = RestResponseBody.<Integer>builder()
                .result(restoreCount)
                .build();
        return new RestResponse(body);
    }

    @PostMapping("/trash/items/delete")
    public RestResponse deleteContentsItems(
            @RequestBody ItemDeleteRequest request,
            HttpServletRequest servletRequest,
            Principal principal) {
        List<String> codes = request.getArchiveItemCodes();
        // Rejects a null or empty code list before any logging or service call, so the delete
        // service never receives an empty selection.
        if (codes == null || codes.isEmpty()) {
            throw new CustomIllegalArgumentException("삭제할 아이템을 선택해 주세요.");
        }
        int totalCount = codes.size();
        log.info("Count for delete item {}", totalCount);
        DeleteLoggingDto deleteLoggingDto = new DeleteLoggingDto(servletRequest, principal);
        // totalCount is the requested size and successCount comes from the service. For example, 5
        // codes with 3 deleted give totalCount 5 and successCount 3, and the response status stays
        // OK.
        int successCount = trashItemService.deleteContentsItems(request.getArchiveItemCodes(), deleteLoggingDto);

        // Map.of builds an immutable map; both values are autoboxed ints, so neither can be null.
        Map<String, Integer> result = Map.of(
                "totalCount", totalCount,
                "successCount", successCount);
        RestResponseBody<Map<String, Integer>> body = RestResponseBody.<Map<String, Integer>>builder()
                .result(result)
                .build();
        return new RestResponse(body);
    }

}
