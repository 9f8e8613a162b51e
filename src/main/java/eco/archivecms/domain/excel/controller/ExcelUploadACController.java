/*
 * Handles Excel uploads of authority records over HTTP, mapping a two-letter type code to one of
 * five row classes. The check endpoint only parses and validates the workbook, then returns the
 * reader's result. The upload endpoint parses the same way and returns a Failure result unchanged.
 * Otherwise it converts each row through that row's toInputRequest(String) method and sends the
 * whole list, with the type code, to ExcelACUploadService. A third endpoint serves a blank
 * template workbook from the classpath for the same codes. Conversion errors are rethrown with the
 * failing row index added to the message.
 */
package eco.archivecms.domain.excel.controller;

import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityInputRequest;
import eco.archivecms.domain.excel.model.upload.ExcelUploadRequest;
import eco.archivecms.domain.excel.model.upload.authority.AliasExcelRequest;
import eco.archivecms.domain.excel.model.upload.authority.EventExcelRequest;
import eco.archivecms.domain.excel.model.upload.authority.NameExcelRequest;
import eco.archivecms.domain.excel.model.upload.authority.SpaceExcelRequest;
import eco.archivecms.domain.excel.model.upload.authority.TimeExcelRequest;
import eco.archivecms.domain.excel.model.upload.item.UploadItemResult;
import eco.archivecms.domain.excel.reader.AuthorityExcelReader;
import eco.archivecms.domain.excel.service.ExcelACUploadService;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.utils.excel.model.ExcelReadResult;
import eco.archivecms.global.utils.excel.model.RowIndexed;
import eco.archivecms.global.utils.file.ResourceDownloadHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.multipart.MultipartFile;

@ApiController
@Slf4j
@RequiredArgsConstructor
public class ExcelUploadACController {

    /**
     * Receives the converted rows with the type code and returns one UploadItemResult list for the
     * response.
     */
    private final ExcelACUploadService excelACUploadService;
    private final ResourceDownloadHelper resourceDownloadHelper;

    @PostMapping("/excel/ac/check")
    public RestResponse checkExcel(@ModelAttribute ExcelUploadRequest excelUploadRequest) throws Exception {
        // Rejects a request with no file before any reader is built.
        if (excelUploadRequest.getExcelFile() == null)
            throw new CustomIllegalArgumentException("엑셀파일이 존재하지 않습니다.");

        // The type code picks the class each row is mapped onto; for example, "SP" reads rows as
        // SpaceExcelRequest. Any other code, including a lowercase version of a valid one, is
        // rejected.
        return switch (excelUploadRequest.getType()) {
            case "NM" -> checkExcelData(excelUploadRequest.getExcelFile(), NameExcelRequest.class);
            case "SP" -> checkExcelData(excelUploadRequest.getExcelFile(), SpaceExcelRequest.class);
            case "EV" -> checkExcelData(excelUploadRequest.getExcelFile(), EventExcelRequest.class);
            case "TI" -> checkExcelData(excelUploadRequest.getExcelFile(), TimeExcelRequest.class);
            case "NA" -> checkExcelData(excelUploadRequest.getExcelFile(), AliasExcelRequest.class);
            default -> throw new CustomIllegalArgumentException("업로드 타입이 없습니다.");
        };
    }

    @PostMapping("/excel/ac/upload")
    public RestResponse uploadItem(@ModelAttribute ExcelUploadRequest excelUploadRequest) throws IOException {
        if(excelUploadRequest == null)
            throw new CustomIllegalArgumentException("잘못된 요청입니다.");

        // Uses the same five codes as checkExcel. The code is also passed on, so toInputRequest
        // and the service both receive it.
        return switch (excelUploadRequest.getType()) {
            case "NM" -> processExcelData(excelUploadRequest, excelUploadRequest.getType(), NameExcelRequest.class);
            case "SP" -> processExcelData(excelUploadRequest,  excelUploadRequest.getType(), SpaceExcelRequest.class);
            case "EV" -> processExcelData(excelUploadRequest,  excelUploadRequest.getType(), EventExcelRequest.class);
            case "TI" -> processExcelData(excelUploadRequest,  excelUploadRequest.getType(), TimeExcelRequest.class);
            case "NA" -> processExcelData(excelUploadRequest,  excelUploadRequest.getType(), AliasExcelRequest.class);
            default -> throw new CustomIllegalArgumentException("업로드 타입이 없습니다.");
        };
    }

    @GetMapping("/excel/ac/form-download/{type}")
    public ResponseEntity<?> downloadItemExcelForm(@PathVariable( name = "type") String type ){
        String acUploadFormPath;
        String fileName;
        // Each code maps to one template path and one download filename. New codes must be added
        // here and in both switches above to be fully supported.
        switch (type) {
            case "NM" -> {
                acUploadFormPath = "templates/thymeleaf/excel/upload/name_upload.xlsx";
                fileName = "전거_관련이름_업로드양식.xlsx";
            }
            case "SP" -> {
                acUploadFormPath = "templates/thymeleaf/excel/upload/space_upload.xlsx";
                fileName = "전거_관련공간_업로드양식.xlsx";
            }
            case "EV" -> {
                acUploadFormPath = "templates/thymeleaf/excel/upload/event_upload.xlsx";
                fileName = "전거_관련사건_업로드양식.xlsx";
            }
            case "TI" -> {
                acUploadFormPath = "templates/thymeleaf/excel/upload/time_upload.xlsx";
                fileName = "전거_관련시대_업로드양식.xlsx";
            }
            case "NA" -> {
                acUploadFormPath = "templates/thymeleaf/excel/upload/alias_upload.xlsx";
                fileName = "전거_비채택어_업로드양식.xlsx";
            }
            default -> {
                throw new CustomIllegalArgumentException("업로드 타입이 없습니다.");
            }
        }
        return resourceDownloadHelper.downloadFromClassPath(acUploadFormPath, fileName);
    }

    /**
     * Validation only: Success and Failure are both wrapped into the body as is, and nothing is
     * converted or passed to the service.
     */
    private <T extends RowIndexed> RestResponse checkExcelData(MultipartFile excelFile, Class<T> requestClass) throws Exception {
        AuthorityExcelReader<T> authorityExcelReader = new AuthorityExcelReader<>(requestClass);
        ExcelReadResult<List<T>> result = authorityExcelReader.readAndCheck(excelFile);

        RestResponseBody<ExcelReadResult<List<T>>> body = RestResponseBody.<ExcelReadResult<List<T>>>builder()
                .result(result)
                .build();

        return new RestResponse(body);
    }

    private <T extends RowIndexed> RestResponse processExcelData(ExcelUploadRequest uploadRequest, String type, Class<T> requestClass) throws IOException {
        AuthorityExcelReader<T> authorityExcelReader = new AuthorityExcelReader<>(requestClass);
        ExcelReadResult<List<T>> result = authorityExcelReader.readAndCheck(uploadRequest.getExcelFile());

        // On a Failure, the response carries the reader's result and the service is never called.
        if (result instanceof ExcelReadResult.Failure<List<T>> failure) {
            RestResponseBody<ExcelReadResult<List<T>>> body = RestResponseBody.<ExcelReadResult<List<T>>>builder()
                    .result(failure)
                    .build();
            return new RestResponse(body);

        }
        // Past the Failure check, the result is treated as a Success, and its data is the parsed
        // row list.
        ExcelReadResult.Success<List<T>> success = (ExcelReadResult.Success<List<T>>) result;
        List<T> itemExcelRequests = success.data();
        List<AuthorityInputRequest> dataRequests = new ArrayList<>();

        // Holds the index of the last row reached, so a failure while converting the row with
        // index 7 is reported as row 7.
        int currentIndex = 0;
        try {
            for (T excelRequest : itemExcelRequests) {
                // The index comes from the row object, not the loop position, so it matches the
                // numbering the reader assigned.
                currentIndex = excelRequest.getRowIndex();

                // toInputRequest 메서드를 String 파라미터와 함께 호출
                Method toInputRequestMethod = excelRequest.getClass().getMethod("toInputRequest", String.class);
                // Each row class needs a public toInputRequest(String) that returns an
                // AuthorityInputRequest, because getMethod only finds public methods. A missing
                // method or a wrong return type throws, and the catch below handles that like any
                // other conversion failure for that row.
                dataRequests.add((AuthorityInputRequest) toInputRequestMethod.invoke(excelRequest, type));
            }
        }catch (Exception e){
            // errorHandler always throws. So one bad row stops the whole upload, and no converted
            // rows are sent to the service. The reflective call wraps what toInputRequest threw.
            errorHandler(e instanceof InvocationTargetException ite && ite.getCause() instanceof Exception cause ? cause : e, currentIndex);
        }
        // Reached only when every row converted. An empty row list still goes to the service as an
        // empty list.
        return excelResultResponse(dataRequests, type);
    }

    /**
     * valid is fixed to true because read failures returned earlier and conversion failures ended
     * in an exception. Callers find the per-item outcomes under createResultList.
     */
    private RestResponse excelResultResponse(List<AuthorityInputRequest> dataRequests, String type) {
        List<UploadItemResult> uploadResult = excelACUploadService.uploadItem(dataRequests, type);
        Map<String, Object> successMap = new HashMap<>();
        successMap.put("createResultList", uploadResult);
        successMap.put("valid", true);

        RestResponseBody<Map<String, Object>> body = RestResponseBody.<Map<String, Object>>builder()
                .result(successMap)
                .build();

        return new RestResponse(body);
    }

    /**
     * Never returns normally: it logs the row and original exception, then throws a new
     * CustomIllegalArgumentException with the original as its cause.
     */
    private static void errorHandler(Exception e,int currentIndex) {
        log.error("엑셀 {} 행 데이터 변환 실패 ",currentIndex, e);
        // For a CustomIllegalArgumentException, the original message is appended after the row
        // prefix, and a null message leaves just the prefix ending in a colon. Other exceptions
        // get the prefix without the colon, and their own message appears only in the cause and
        // the log.
        if( e instanceof CustomIllegalArgumentException ca){
            String previousMessage = ca.getMessage();
            String message = "엑셀 "+currentIndex+" 행 데이터 변환 실패 : ";
            if (previousMessage != null) {
                message += previousMessage;
            }
            throw new CustomIllegalArgumentException(message, e);
        }else {
            throw new CustomIllegalArgumentException("엑셀 "+currentIndex+" 행 데이터 변환 실패", e);
        }
    }
}
