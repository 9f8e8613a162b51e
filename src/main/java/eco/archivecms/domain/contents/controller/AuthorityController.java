/*
 * Serves the REST endpoints for authority records: searching with scroll paging, issuing new keys,
 * reading details and linked items, registering, updating, replacing aliases, moving to trash and
 * unlinking items. Each handler checks what it can from the request alone, such as empty selection
 * lists, category codes or a key's existence, then hands the request to AuthorityService and wraps
 * the result in RestResponse. Searches and linked-item lists reuse one request type for their
 * paging values. Errors surface as custom exceptions rather than response codes set here.
 */
package eco.archivecms.domain.contents.controller;

import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityInputRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityListRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityMappingDeleteRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthoritySearchRequest;
import eco.archivecms.domain.contents.model.authority.dto.response.AuthorityDetailResponse;
import eco.archivecms.domain.contents.model.authority.dto.response.AuthorityMappingItemResponse;
import eco.archivecms.domain.contents.model.authority.dto.response.AuthoritySearchResponse;
import eco.archivecms.domain.contents.service.AuthorityService;
import eco.archivecms.domain.contents.type.AuthorityTypePrefix;
import eco.archivecms.domain.contents.type.RegionType;
import eco.archivecms.domain.contents.type.TimesType;
import eco.archivecms.global.commodel.ScrollPage;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.exception.CustomNotfoundException;
import eco.archivecms.global.utils.object.EcoStringUtil;

import jakarta.validation.Valid;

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
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 콘텐츠 전거(이름, 사건, 공간, 시대) 관리. The searches answer {list, scrollPage}: the page of rows
 * and the ScrollPage (currentPageNo from 0, hasNext) to load the next one.
 */
@Slf4j
@RequiredArgsConstructor
@ApiController
public class AuthorityController {

    /**
     * Injected through the Lombok-generated constructor; every endpoint delegates to it.
     */
    private final AuthorityService authorityService;

    // 전거 목록 조회 (스크롤 페이징)
    @GetMapping("/contents/authority")
    public RestResponse getAuthorityList(@ModelAttribute AuthoritySearchRequest param) {
        // Pagination info is built before the rows are read, from the same request object both
        // calls receive.
        ScrollPage scrollPage = authorityService.createPaginationInfo(param);
        List<AuthoritySearchResponse> list = authorityService.getAuthorityPagination(param);

        // Map.of rejects null values, so a null list or scrollPage would throw instead of
        // answering.
        return new RestResponse(RestResponseBody.OK(Map.of("list", list, "scrollPage", scrollPage)));
    }

    // 아이템 상세 > 전거 검색 (비채택어 포함 상세 목록)
    @GetMapping("/contents/authority/item-detail")
    public RestResponse getAuthorityListByItemDetail(@ModelAttribute AuthoritySearchRequest param) {
        // Same paging as the plain search, but rows come back as detail responses.
        ScrollPage scrollPage = authorityService.createPaginationInfo(param);
        List<AuthorityDetailResponse> list = authorityService.getAuthorityListByItemDetail(param);

        return new RestResponse(RestResponseBody.OK(Map.of("list", list, "scrollPage", scrollPage)));
    }

    // 전거 키 발급 (athrCate: NM, EV, SP, TI)
    @GetMapping("/contents/authority/new-key")
    public RestResponse getNewAuthorityKey(@RequestParam(value = "athrCate", required = false) String athrCate) {
        // athrCate is optional, so null can reach the service when the parameter is omitted.
        String athrKey = authorityService.regAuthorityKey(athrCate);
        return new RestResponse(RestResponseBody.OK(athrKey));
    }

    // 아이템에 연결된 전거 목록
    @GetMapping("/contents/authority/item/{itemCode}")
    public RestResponse getAuthorityListByItem(@PathVariable("itemCode") String itemCode) {
        // Returns a bare list with no paging data.
        List<AuthoritySearchResponse> list = authorityService.getAuthorityListByItem(itemCode);
        return new RestResponse(RestResponseBody.OK(list));
    }

    // 전거 상세 조회 (이름 전거는 비채택어 포함)
    @GetMapping("/contents/authority/{athrKey}")
    public RestResponse getAuthorityDetail(@PathVariable("athrKey") String athrKey) {
        // Literal paths such as new-key and item-detail win over this {athrKey} pattern in
        // Spring's matching, so those words never reach here as keys.
        AuthorityDetailResponse detail = authorityService.getAuthorityDetail(athrKey);
        return new RestResponse(RestResponseBody.OK(detail));
    }

    // 전거에 연결된 아이템 목록 (currentPageNo, sizePerPage, orderType: itemCode|itemName|regDate, order)
    @GetMapping("/contents/authority/{athrKey}/items")
    public RestResponse getAuthorityMappingItemList(@PathVariable("athrKey") String athrKey,
                                                    @ModelAttribute AuthoritySearchRequest param) {
        // Paging values ride in the same AuthoritySearchRequest, but only the list is returned,
        // without a ScrollPage.
        List<AuthorityMappingItemResponse> list = authorityService.getAuthorityMappingItemList(athrKey, param);
        return new RestResponse(RestResponseBody.OK(list));
    }

    // 전거 등록 (athrKey는 new-key 로 발급받은 값)
    @PostMapping("/contents/authority")
    public RestResponse regAuthority(@Valid @RequestBody AuthorityInputRequest param) {
        // Registration checks athrCate and then the space and era categories before anything is
        // written.
        AuthorityTypePrefix.isNotValid(param.getAthrCate());
        verifyCategoryCode(param);
        authorityService.regAuthority(param);
        // The body carries the stored athrKey back to the client.
        return new RestResponse(RestResponseBody.OK(param.getAthrKey()));
    }

    // 전거 수정 (이름 전거는 aliasList 로 비채택어 전체 교체)
    @PostMapping("/contents/authority/update")
    public RestResponse modifyAuthority(@Valid @RequestBody AuthorityInputRequest param) {
        verifyCategoryCode(param);
        authorityService.modifyAuthority(param);
        // Update answers with a bare OK status and no body data.
        return new RestResponse(HttpStatus.OK);
    }

    // 비채택어 관리 (athrKey 의 비채택어를 aliasList 로 교체, 빈 목록이면 모두 삭제)
    @PostMapping("/contents/authority/alias")
    public RestResponse manageAlias(@RequestBody AuthorityInputRequest param) {
        // No @Valid here, so the existence check is the only guard before aliases are replaced; a
        // missing key answers not found.
        if (!authorityService.isExistKey(param.getAthrKey())) {
            throw new CustomNotfoundException("존재하지 않는 전거 데이터 입니다.");
        }
        authorityService.manageAllAthrAlias(param, true);
        return new RestResponse(HttpStatus.OK);
    }

    // 전거 휴지통 이동
    @PostMapping("/contents/authority/trash")
    public RestResponse deleteAuthority(@RequestBody AuthorityListRequest param) {
        // Null and empty lists are refused alike before the service runs.
        if (param.getAthrKeyList() == null || param.getAthrKeyList().isEmpty()) {
            throw new CustomIllegalArgumentException("삭제할 전거를 선택해 주세요.");
        }
        authorityService.deleteAuthority(param);
        return new RestResponse(HttpStatus.OK);
    }

    // 전거 - 아이템 연결 해제
    @PostMapping("/contents/authority/item-mapping/delete")
    public RestResponse deleteAuthorityItemMapping(@RequestBody AuthorityMappingDeleteRequest param) {
        // Refused when empty so the service always gets at least one mapping.
        if (param.getMappingList() == null || param.getMappingList().isEmpty()) {
            throw new CustomIllegalArgumentException("연결 해제할 아이템을 선택해 주세요.");
        }
        authorityService.deleteAuthorityItemMapping(param);
        return new RestResponse(HttpStatus.OK);
    }

    /**
     * 공간 구분(RegionType), 시대 구분(TimesType) 값 확인: a value given but not a code is refused
     * with BusinessException "올바르지 않은 구분값 입니다.".
     */
    private void verifyCategoryCode(AuthorityInputRequest param) {
        // Each category is checked on its own, so a request with only athrSpCate set consults only
        // RegionType; empty values pass unchecked.
        if (!EcoStringUtil.isEmpty(param.getAthrSpCate())) {
            RegionType.verifyHasCode(param.getAthrSpCate());
        }
        if (!EcoStringUtil.isEmpty(param.getAthrTiCate())) {
            TimesType.verifyHasCode(param.getAthrTiCate());
        }
    }
}
