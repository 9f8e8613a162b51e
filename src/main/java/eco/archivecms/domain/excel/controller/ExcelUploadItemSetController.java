/*
 * Exposes check and upload endpoints for item set spreadsheets. Both endpoints parse the workbook
 * with a new ItemSetExcelReader. The check endpoint returns the Success or Failure result
 * unchanged. The upload endpoint returns early on Failure, converts every row into a
 * ContentsItemSetInputDto, stopping at the first row that fails, and passes the full list to
 * ExcelItemSetUploadService.
 */
package eco.archivecms.domain.excel.controller;

import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetInputDto;
import eco.archivecms.domain.excel.model.upload.ExcelUploadRequest;
import eco.archivecms.domain.excel.model.upload.Itemset.ItemSetExcelRequest;
import eco.archivecms.domain.excel.model.upload.item.UploadItemResult;
import eco.archivecms.domain.excel.reader.ItemSetExcelReader;
import eco.archivecms.domain.excel.service.ExcelItemSetUploadService;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.utils.excel.model.ExcelReadResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * Holds no per-request state; the only field is the service set through the Lombok-generated
 * constructor.
 */
@ApiController
@RequiredArgsConstructor
@Slf4j
public class ExcelUploadItemSetController {

    /**
     * Receives the converted item set list and returns one UploadItemResult list for the response.
     */
    private final ExcelItemSetUploadService excelItemSetUploadService;

    @PostMapping("/excel/set/check")
    public RestResponse checkExcelForItemSet(@ModelAttribute ExcelUploadRequest request) throws IOException {
        // Rejects a missing request before the workbook is read.
        if (request == null) {
            throw new CustomIllegalArgumentException("잘못된 요청입니다.");
        }
        ItemSetExcelReader itemSetExcelReader = new ItemSetExcelReader();
        // The parsed rows or the validation failure are sent back without saving anything.
        ExcelReadResult<List<ItemSetExcelRequest>> result = itemSetExcelReader.readAndCheck(request.getExcelFile());

        // REST 응답 객체 생성
        RestResponseBody<ExcelReadResult<List<ItemSetExcelRequest>>> body = RestResponseBody.<ExcelReadResult<List<ItemSetExcelRequest>>>builder()
                .result(result)
                .build();
        return new RestResponse(body);
    }

    @PostMapping("/excel/set/upload")
    public RestResponse uploadSetItem(@ModelAttribute ExcelUploadRequest request) throws IOException {
        if (request == null) {
            throw new CustomIllegalArgumentException("잘못된 요청입니다.");
        }

        ItemSetExcelReader itemSetExcelReader = new ItemSetExcelReader();
        ExcelReadResult<List<ItemSetExcelRequest>> result = itemSetExcelReader.readAndCheck(request.getExcelFile());

        // Failure 인 경우: 검증 결과를 그대로 응답
        if (result instanceof ExcelReadResult.Failure<List<ItemSetExcelRequest>> failure) {
            // A Failure goes back in the same shape as the check endpoint and stops the upload
            // before any conversion.
            RestResponseBody<ExcelReadResult<List<ItemSetExcelRequest>>> body = RestResponseBody.<ExcelReadResult<List<ItemSetExcelRequest>>>builder()
                    .result(failure)
                    .build();
            return new RestResponse(body);
        }

        // Reached only when the result is not a Failure, and the cast treats it as a Success.
        ExcelReadResult.Success<List<ItemSetExcelRequest>> success = (ExcelReadResult.Success<List<ItemSetExcelRequest>>) result;

        List<ItemSetExcelRequest> itemSetExcelRequests = success.data();
        List<ContentsItemSetInputDto> itemSetRequests = new ArrayList<>();

        // Tracks the row being converted so a failure message can name it; it is set before
        // toItemSetRequest runs.
        int currentRow = 0;
        try {
            for(ItemSetExcelRequest itemSetExcelRequest : itemSetExcelRequests) {
                currentRow = itemSetExcelRequest.getRowIndex();
                ContentsItemSetInputDto itemSetRequest = itemSetExcelRequest.toItemSetRequest();
                itemSetRequests.add(itemSetRequest);
            }
        } catch(Exception e) {
            log.error("엑셀 {} 행 데이터 변환 실패 ", currentRow, e);
            // A CustomIllegalArgumentException keeps its message after the "엑셀 N 행 데이터 변환 실패 : "
            // prefix; other exceptions get only the prefix, and both keep the original as the
            // cause.
            if (e instanceof CustomIllegalArgumentException ca) {
                String previousMessage = ca.getMessage();
                String message = "엑셀 " +  currentRow + " 행 데이터 변환 실패 : ";
                if (previousMessage != null) {
                    message = message + previousMessage;
                }
                throw new CustomIllegalArgumentException(message, e);
            }
            throw new CustomIllegalArgumentException("엑셀 " +  currentRow + " 행 데이터 변환 실패", e);
        }

        //아이템 데이터가 엑셀 valid 를 통과하면 업로드 진행
        List<UploadItemResult> createResultList = excelItemSetUploadService.uploadItemSet(itemSetRequests);

        // Reached only when every row converted; the response carries createResultList and
        // valid=true rather than an ExcelReadResult.
        Map<String, Object> successMap = new HashMap<>();
        successMap.put("createResultList", createResultList);
        successMap.put("valid", true);

        RestResponseBody<Map<String, Object>> body = RestResponseBody.<Map<String, Object>>builder()
                .result(successMap)
                .build();
        return new RestResponse(body);

    }

}
