package eco.archivecms.domain.contents.controller;

import eco.archivecms.domain.contents.model.itemset.request.ArchvieLibReqDto;
import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetInputDto;
import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetListRequestDto;
import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetParentSearchDto;
import eco.archivecms.domain.contents.model.itemset.response.ContentsItemSetDetailDto;
import eco.archivecms.domain.contents.model.itemset.response.ContentsItemSetListResponseDto;
import eco.archivecms.domain.contents.model.itemset.response.ContentsItemSetParentListDto;
import eco.archivecms.domain.contents.model.itemset.response.ItemSetListDetailResponseDto;
import eco.archivecms.domain.contents.model.itemset.vo.ArchiveLibSeriesVo;
import eco.archivecms.domain.contents.model.itemset.vo.ArchiveLibTypeVo;
import eco.archivecms.domain.contents.service.ContentsItemSetService;
import eco.archivecms.domain.contents.type.IdentifyPrefix;
import eco.archivecms.domain.contents.validator.ItemSet.ContentsItemSetInputValidator;
import eco.archivecms.domain.excel.model.download.ItemSetExcelColumn;
import eco.archivecms.domain.excel.model.download.ItemSetExcelInfo;
import eco.archivecms.global.commodel.Pagination;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;
import eco.archivecms.global.exception.SqlCRUDException;
import eco.archivecms.global.utils.excel.ExcelDownloadHelper;
import eco.archivecms.global.utils.excel.type.ExcelForm;
import eco.archivecms.global.utils.excel.workbook.ExcelWorkBookBuilder;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 콘텐츠 > 아카이브 세트 컨트롤러
 * </pre>
 */
@ApiController
@Slf4j
@RequiredArgsConstructor
public class ContentsItemSetController {

    private final ContentsItemSetService contentsItemSetService;
    private final ContentsItemSetInputValidator itemSetInputValidator;

    private final ExcelWorkBookBuilder excelWorkBookBuilder;


    /**
     * 선택한 아카이브 세트에 대한 전체 정보 반환
     * @param archiveSetCode 아카이브 세트 코드
     * @return 아카이브 세트 상세 정보
     */
    @GetMapping("/contents/item-set/{archiveSetCode}")
    public RestResponse getContentsItemSetDetail(@PathVariable("archiveSetCode") String archiveSetCode) {

        // A single code yields a list of detail rows, returned as is.
        List<ContentsItemSetDetailDto> detail = contentsItemSetService.getItemSetDetail(archiveSetCode);

        RestResponseBody<List<ContentsItemSetDetailDto>> body = RestResponseBody.<List<ContentsItemSetDetailDto>>builder()
                .result(detail)
                .build();

        return new RestResponse(body);
    }

    /**
     * 상위 아카이브 세트 다음 생성할 코드 정보 반환
     *
     * @param archiveSetCate 아카이브 셋 카테고리
     * @return 코드명
     */
    @GetMapping("/contents/item-set/next-code")
    public RestResponse getContentsItemSetNextCode(@RequestParam(value = "archiveSetCate", required = false) String archiveSetCate) {

        // 다음 코드 생성에 필요한 카테고리 코드 추출
        // archiveSetCate가 null일 경우 '컬렉션' 카테고리 선택 아카이브 세트로 간주
        if (archiveSetCate == null) {
            // Only null falls back to the collection prefix. An empty or unrecognised value goes
            // to the service unchanged.
            archiveSetCate = IdentifyPrefix.COLLECTION.getPrefix();
        }

        String nextCode = contentsItemSetService.getContentsItemSetNextCode(archiveSetCate);

        RestResponseBody<String> body = RestResponseBody.<String>builder()
                .result(nextCode)
                .build();

        return new RestResponse(body);
    }

    /**
     * 상위 아카이브 세트 코드 반환
     * @param params 요청 카테고리 및 하위 카테고리 설정값
     * @return 상위 아카이브 세트 코드
     */
    @GetMapping("/contents/item-set/parent-code")
    public RestResponse getContentsItemSetParentCode(ContentsItemSetParentSearchDto params) {
        // With no annotation, Spring binds this non-simple type from query parameters as a model
        // attribute.
        List<ContentsItemSetParentListDto> parentCodeList =
                contentsItemSetService.getContentsItemSetParentCode(params);

        RestResponseBody<List<ContentsItemSetParentListDto>> body =
                RestResponseBody.<List<ContentsItemSetParentListDto>>builder()
                .result(parentCodeList)
                .build();

        return new RestResponse(body);
    }

    /**
     * 라이브러리 상, 중, 하분류 코드 목록 반환
     * @return 라이브러리 코드 목록
     */
    @GetMapping("/contents/item-set/lib-archive/code")
    public RestResponse getLibArchiveTypeCode(@RequestParam(value = "archiveSetParent", required = false) String archiveSetParent) {
        List<ArchiveLibTypeVo> libArchiveTypeList = contentsItemSetService.getLibArchiveTypeCode(archiveSetParent);

        RestResponseBody<List<ArchiveLibTypeVo>> body = RestResponseBody.<List<ArchiveLibTypeVo>>builder()
                .result(libArchiveTypeList)
                .build();

        return new RestResponse(body);
    }

    /**
     * 요청한 라이브러리 상, 중, 하분류 코드 존재 여부 반환
     * @param itemSetDto 요청한 아카이브 세트
     * @return 라이브러리 코드 존재 여부
     */
    @GetMapping("/contents/item-set/lib-archive/code-exist")
    public RestResponse isExistLibArchiveTypeCode(@ModelAttribute ContentsItemSetInputDto itemSetDto) {
        // The input DTO is bound from query parameters without validation, and only existence is
        // checked.
        boolean isExist = contentsItemSetService.isExistLibArchiveTypeCode(itemSetDto);

        return new RestResponse(RestResponseBody.OK(isExist));
    }

    /**
     * 아카이브 세트 콘텐츠 생성
     *
     * @param itemSetDto 요청한 아카이브 세트 정보
     * @param bindingResult 유효성 검증 결과
     * @return 성공 응답 발송
     * @throws BindException 유효성 검증 실패 시 예외 발생
     */
    @PostMapping(value = "/contents/item-set/create", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public RestResponse createItemSet(@ModelAttribute @Valid ContentsItemSetInputDto itemSetDto, BindingResult bindingResult) throws BindException {

        // Bean validation from @Valid has already filled bindingResult. The custom validator adds
        // its errors to the same result, so both kinds are reported together.
        itemSetInputValidator.validate(itemSetDto, bindingResult);

        // Because a BindingResult parameter is declared, Spring does not raise binding errors
        // itself. Without this throw the service would run on invalid input.
        if(bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        contentsItemSetService.createContentsItemSet(itemSetDto);
        return new RestResponse(HttpStatus.OK);
    }

    /**
     * 아카이브 세트 콘텐츠 수정
     *
     * @param itemSetDto 요청한 아카이브 세트 정보
     * @param bindingResult 유효성 검증 결과
     * @return 성공 응답 발송
     * @throws BindException 유효성 검증 실패 시 예외 발생
     */
    @PostMapping(value = "/contents/item-set/update", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public RestResponse updateItemSet(@ModelAttribute @Valid ContentsItemSetInputDto itemSetDto, BindingResult bindingResult) throws BindException {

        // The checks and their order match create: field rules, then the custom validator, then
        // the explicit throw before any update runs.
        itemSetInputValidator.validate(itemSetDto, bindingResult);

        if(bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        contentsItemSetService.updateContentsItemSet(itemSetDto);
        return new RestResponse(HttpStatus.OK);
    }

    /**
     * 아카이브 세트 콘텐츠 불러오기
     *
     * @param itemSetListReqDto 요청한 아카이브 세트 상태
     * @return 조건 부합하는 콘텐츠 셋 정보
     */

    @GetMapping("/contents/itemset")
    public RestResponse getContentsItems(
            @ModelAttribute ContentsItemSetListRequestDto itemSetListReqDto
    ){
        // 1. 전체 아이템 개수 카운트
        int totalCount = contentsItemSetService.getItemSetListCount(itemSetListReqDto);

        // 2. 페이지네이션 설정
        Pagination pagination = new Pagination();
        // totalCount must be known before the page info is built. The pagination is then attached
        // to the request so the list query that follows uses the same paging.
        pagination.setPageInfo(itemSetListReqDto.getCurrentPageNo(),itemSetListReqDto.getSizePerPage(),itemSetListReqDto.getRange(), itemSetListReqDto.getPageSize(),totalCount);
        itemSetListReqDto.setPagination(pagination);

        // 3. 리스트 조회
        List<ContentsItemSetListResponseDto> items = contentsItemSetService.getItemSetList(itemSetListReqDto);

        // 4. 응답 반환
        RestResponseBody<List<ContentsItemSetListResponseDto>> body = RestResponseBody.<List<ContentsItemSetListResponseDto>>builder()
                        .result(items)
                        .pagination(pagination)
                        .build();
        return new RestResponse(body);
    }

    /**
     *
     * 검색란에서 아카이브 세트 상세정보 조회
     * */

    @GetMapping("/contents/itemset/{itemSetCode}")
    public RestResponse getContentsItemSetDetail(@ModelAttribute ContentsItemSetListRequestDto itemSetListReqDto){

        // itemSetCode in the path is not declared as a parameter. It reaches the DTO through
        // model-attribute binding, which also binds URI template variables.
        ItemSetListDetailResponseDto itemSetDetailResponseDto = contentsItemSetService.getItemSetDetailInfo(itemSetListReqDto);
        return new RestResponse(RestResponseBody.OK(itemSetDetailResponseDto));
    }

    /**
     * 선택된 아이템셋의 수정 검증 여부
     */
    @PostMapping("/contents/itemset/check-modi")
    public RestResponse checkItemSetModi(@RequestBody ContentsItemSetListRequestDto dto) {
        List<String> failures = contentsItemSetService.checkItemSetModi(dto);
        return new RestResponse(RestResponseBody.OK(failures));
    }

    /**
     * 선택된 아이템셋을 삭제하는 API
     *
     * @param dto 삭제 요청 정보
     * @return 삭제 요청 처리 결과
     */
    @PostMapping("/contents/itemset/check-del")
    public RestResponse deleteItemSet(@RequestBody ContentsItemSetListRequestDto dto) {

        try {
            Map<String, Object> result = contentsItemSetService.deleteItemSet(dto);
            // The service map must hold a List under "skipped" and an Integer under
            // "deletedCount". If either key is missing, the code fails inside this try and falls
            // into the generic 500 branch.
            List<String> skipped = (List<String>) result.get("skipped");
            int deletedCount = (int) result.get("deletedCount");

            String code;
            String message;

            // 204 is returned only when nothing was deleted and every requested code was skipped.
            // Any other non-empty skip list gives 206, including a skip list shorter than the
            // request with zero deletions.
            if (!skipped.isEmpty() && deletedCount == 0
                    && skipped.size() == dto.getItemSetDeleteCodes().size()) {
                // 모두 제외됨
                code = "204";
                message = "도서관 아카이브 컬렉션은 삭제할 수 없습니다.";

            } else if (!skipped.isEmpty()) {
                // 일부 삭제됨, 일부 제외
                code = "206";
                message = "일부 항목(도서관 아카이브)는 제외하고 삭제되었습니다.";

            } else {
                code = "200";
                message = "삭제가 완료되었습니다.";
            }

            RestResponseBody<List<String>> body = RestResponseBody.<List<String>>builder()
                    .code(code)
                    .message(message)
                    .result(skipped)
                    .build();

            return new RestResponse(body);

        } catch (SqlCRUDException e) {
            log.warn("삭제 실패: {}", e.getMessage());
            return new RestResponse(RestResponseBody.builder()
                    .code("400")
                    .message(e.getMessage())
                    .build());

        } catch (Exception e) {
            log.error("시스템 오류 발생", e);
            return new RestResponse(RestResponseBody.builder()
                    .code("500")
                    .message(e.getMessage())
                    .build());
        }
    }






    /**
     * 아카이브 세트 콘텐츠 엑셀 다운로드
     * @param itemSetListReqDto 조회 조건
     * @param response 엑셀 파일을 내려보낼 응답
     */

    @GetMapping("/contents/itemset/excel/download")
    public void downloadItemSetExcel(@ModelAttribute ContentsItemSetListRequestDto itemSetListReqDto, HttpServletResponse response) throws IOException {

        //itemset 조회
        List<ContentsItemSetListResponseDto> dataList = contentsItemSetService.getExcelDownloadItemSetList(itemSetListReqDto);
        // An empty or null result aborts before the response is written, so no partial file is
        // sent.
        if(dataList == null || dataList.size()== 0 || dataList.isEmpty()){
            throw new IllegalArgumentException("엑셀 조회 데이터가 없습니다.");
        }


        /* 2. 불러온 아이템셋 정보 중 추가 로직 */

        //각 itemset에 대한 상세 정보 조회
        for(ContentsItemSetListResponseDto item: dataList){
            // The detail lookup needs both code and depth, so a fresh request carries just those
            // two values from the list row.
            ContentsItemSetListRequestDto detailInfoDto = new ContentsItemSetListRequestDto();
            detailInfoDto.setItemSetCode(item.getItemSetCode());
            detailInfoDto.setItemSetDepth(item.getItemSetDepth());

            // This runs one detail query per row. A failure is logged and the row is still
            // exported, keeping only the fields set before the failure. A set with no items below
            // has no creator or location list: it is exported with those cells empty.
            try {
                ItemSetListDetailResponseDto itemSetDetailResponseDto = contentsItemSetService.getItemSetDetailInfo(detailInfoDto);

                //상세 정보 -> 엑셀 데이터로 주입
                item.setItemSetCreators(String.join(", ", java.util.Objects.requireNonNullElse(itemSetDetailResponseDto.getItemSetCreators(), List.of())));
                item.setItemSetOriginLocations(String.join(", ", java.util.Objects.requireNonNullElse(itemSetDetailResponseDto.getItemSetOriginLocations(), List.of())));
                item.setItemSetCreatDates(itemSetDetailResponseDto.getItemSetCreatDates());
                item.setItemSetTheme(itemSetDetailResponseDto.getItemSetTheme());
                item.setItemSetCopyright(itemSetDetailResponseDto.getItemSetCopyright());



            } catch (Exception e ){
                log.warn("상세 정보 조회 실패: {} ({})", item.getItemSetCode(), e.getMessage());
            }
        }
        /* 3. 엑셀 컬럼 매핑 및 정보 설정 */

        //엑셀 컬럼에 넣기
        List<ItemSetExcelColumn> exceldataList = dataList.stream().map(ItemSetExcelColumn::of).toList();

        //엑셀 워크북 정보 불러오기
        ItemSetExcelInfo writeInfo = new ItemSetExcelInfo(
                exceldataList, ItemSetExcelColumn.class
        );

        //엑셀 템플릿 설정 -> 엑셀-컬럼이 위치할 템플릿 양식
        writeInfo.setTemplateForm(ExcelForm.ITEM_SET_LIST);


        /* 4. 엑셀 워크북 빌드 및 다운로드 실행 */

        //워크북 빌드
        try (Workbook workbook = excelWorkBookBuilder.create(writeInfo)) {

            //엑셀 다운로드 페이지 띄우기
            ExcelDownloadHelper.download(response, workbook, writeInfo.getExportNameDefault());
        }


    }

    /**
     * 콘텐츠 추출 > 콘텐츠 SET 추출 > 아카이브 세트에 복사 > 아카이브 시리즈 목록 조회
     */
    @GetMapping("/contents/item-set/archive/series-list")
    public RestResponse getArchiveSeriesList() {
        List<ArchiveLibSeriesVo> result = contentsItemSetService.getArchiveSeriesList();
        return new RestResponse(RestResponseBody.OK(result));
    }

    /**
     * 콘텐츠 추출 > 콘텐츠 SET 추출 > 아카이브 세트에 복사 > 데이터 소재 파일 조회
     */
    @GetMapping("/contents/item-set/archive/file-list")
    public RestResponse getArchiveFileList(@ModelAttribute ContentsItemSetListRequestDto contentsItemSetListRequestDto) {
        Map<String, Object> result = contentsItemSetService.getArchiveFileList(contentsItemSetListRequestDto);

        return new RestResponse(RestResponseBody.builder().code("200").message("아카이브 데이터 복사항목(파일) 조회 성공").result(result).build());
    }

    /**
     * 콘텐츠 추출 > 콘텐츠 SET 추출 > 아카이브 세트에 복사 > 중복 여부 조회
     */
    @GetMapping("/contents/item-set/archive/duplicate")
    public RestResponse checkDuplicateArchive(@ModelAttribute ArchvieLibReqDto archvieLibReqDto) {
        int result = contentsItemSetService.checkDuplicateArchive(archvieLibReqDto);

        return new RestResponse(RestResponseBody.OK(result));
    }

    /**
     * 콘텐츠 추출 > 콘텐츠 SET 추출 > 아카이브 세트에 복사 > 아카이브 데이터 복사
     */
    @PostMapping("/contents/item-set/archive/copy")
    public RestResponse copyArchiveData(@RequestBody ArchvieLibReqDto archvieLibReqDto) {
        Map<String, Object> result = contentsItemSetService.copyArchiveData(archvieLibReqDto);

        // The map must hold a Boolean under "result", or the unboxing fails. Both outcomes pass
        // the service message through unchanged.
        if ((boolean) result.get("result")) {
            return new RestResponse(RestResponseBody.builder().code("200").message((String) result.get("message")).build());
        } else {
            return new RestResponse(RestResponseBody.builder().code("500").message((String) result.get("message")).build());
        }
    }


}
