/*
 * Exposes endpoints that validate and import item spreadsheets, serve the blank item upload
 * template, and map files already on the server. Each check endpoint parses the uploaded workbook
 * with a fresh reader and returns its Success or Failure result unchanged. Each upload endpoint
 * parses the workbook the same way, returns early on Failure, and turns every row into an
 * ItemRequest, stopping at the first bad row. It then hands the whole list to ExcelUploadService
 * and answers with the created results and a valid flag. The mapping endpoints check a fixed
 * source folder, build the target upload path from the configured root, and delegate to
 * MappingService.
 */
package eco.archivecms.domain.excel.controller;

import eco.archivecms.domain.common.model.request.MappingRequest;
import eco.archivecms.domain.contents.model.item.request.ItemRequest;
import eco.archivecms.domain.contents.service.ContentsItemService;
import eco.archivecms.domain.excel.model.mapping.MappingFileDto;
import eco.archivecms.domain.excel.model.mapping.ThumbnailDto;
import eco.archivecms.domain.excel.model.upload.ExcelUploadRequest;
import eco.archivecms.domain.excel.model.upload.item.ItemExcelRequest;
import eco.archivecms.domain.excel.model.upload.item.LibArchiveItemReq;
import eco.archivecms.domain.excel.model.upload.item.UploadItemResult;
import eco.archivecms.domain.excel.reader.ArchiveExcelReader;
import eco.archivecms.domain.excel.reader.ArchiveLibExcelReader;
import eco.archivecms.domain.excel.service.ExcelUploadService;
import eco.archivecms.domain.excel.service.MappingService;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.utils.excel.model.ExcelReadResult;
import eco.archivecms.global.utils.file.FileUploadSection;
import eco.archivecms.global.utils.file.ResourceDownloadHelper;
import eco.archivecms.global.utils.spring.EnvironmentUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * Stateless controller: every dependency is final and set through the Lombok-generated
 * constructor, and each request builds its own reader, so calls share no mutable state.
 */
@ApiController
@RequiredArgsConstructor
@Slf4j
public class ExcelUploadController {

    /**
     * Receives the converted ItemRequest lists from both upload endpoints.
     */
    private final ExcelUploadService excelUploadService;
    private final ContentsItemService contentsItemService;
    private final ResourceDownloadHelper resourceDownloadHelper;
    private final MappingService mappingService;
    /**
     * Supplies the file upload root directory that the mapping endpoints prefix to each section
     * path.
     */
    private final EnvironmentUtil env;

    /*
     * 아이템 엑셀 업로드 파일 체크
     * */
    @PostMapping("/excel/item/check")
    public RestResponse checkExcel(@ModelAttribute ExcelUploadRequest request) throws IOException {
        // Rejects a missing request with the generic bad-request message before the workbook is
        // read.
        if (request == null) {
            throw new CustomIllegalArgumentException("잘못된 요청입니다.");
        }
        ArchiveExcelReader archiveExcelReader = new ArchiveExcelReader();
        // readAndCheck returns either a Success with the parsed rows or a Failure with the
        // validation details, and both are sent back as they are.
        ExcelReadResult<List<ItemExcelRequest>> result = archiveExcelReader.readAndCheck(request.getExcelFile());

        // REST 응답 객체 생성
        RestResponseBody<ExcelReadResult<List<ItemExcelRequest>>> body = RestResponseBody.<ExcelReadResult<List<ItemExcelRequest>>>builder()
                .result(result)
                .build();
        return new RestResponse(body);
    }

    /*
     * 라이브러리 대상 아이템 엑셀 업로드 파일 체크
     * */
    @PostMapping("/excel/item-lib/check")
    public RestResponse checkLibExcel(@ModelAttribute ExcelUploadRequest request) throws IOException {
        if (request == null) {
            throw new CustomIllegalArgumentException("잘못된 요청입니다.");
        }
        ArchiveLibExcelReader archiveLibExcelReader = new ArchiveLibExcelReader();
        // Same flow as checkExcel, but the library reader parses rows into LibArchiveItemReq.
        ExcelReadResult<List<LibArchiveItemReq>> result = archiveLibExcelReader.readAndCheck(request.getExcelFile());

        // REST 응답 객체 생성
        RestResponseBody<ExcelReadResult<List<LibArchiveItemReq>>> body = RestResponseBody.<ExcelReadResult<List<LibArchiveItemReq>>>builder()
                .result(result)
                .build();
        return new RestResponse(body);
    }

    /*
     * 아이템 업로드
     * */
    @PostMapping("/excel/item/upload")
    public RestResponse uploadItem(@ModelAttribute ExcelUploadRequest request) throws IOException {
        if (request == null) {
            throw new CustomIllegalArgumentException("잘못된 요청입니다.");
        }

        ArchiveExcelReader archiveExcelReader = new ArchiveExcelReader();
        ExcelReadResult<List<ItemExcelRequest>> result = archiveExcelReader.readAndCheck(request.getExcelFile());

        // Failure 인 경우: 검증 결과를 그대로 응답
        if (result instanceof ExcelReadResult.Failure<List<ItemExcelRequest>> failure) {
            // On a Failure the response has the same shape as the check endpoint, so the client
            // gets validation errors without anything being saved.
            RestResponseBody<ExcelReadResult<List<ItemExcelRequest>>> body = RestResponseBody.<ExcelReadResult<List<ItemExcelRequest>>>builder()
                    .result(failure)
                    .build();
            return new RestResponse(body);
        }

        // Reached only when the result is not a Failure, and the cast treats it as a Success.
        ExcelReadResult.Success<List<ItemExcelRequest>> success = (ExcelReadResult.Success<List<ItemExcelRequest>>) result;

        List<ItemExcelRequest> itemExcelRequests = success.data();
        List<ItemRequest> itemRequests = new ArrayList<>();

        // Holds the row index of the row being converted, so the catch block can name it; it is
        // set before toItemRequest, so a failure inside the conversion reports that row.
        int currentRow = 0;
        try {
        for(ItemExcelRequest itemExcelRequest : itemExcelRequests) {
              currentRow = itemExcelRequest.getRowIndex();
              ItemRequest itemRequest = itemExcelRequest.toItemRequest();
              //임시번호
              if( itemRequest.getTempNo() != null && itemRequest.getTempNo() > 0) {
                  // Only rows whose temp number is present and greater than zero are kept; a null
                  // or zero value ends the whole conversion at that row.
                  itemRequests.add(itemRequest);
              } else {
                  throw new CustomIllegalArgumentException("임시번호는 필수 입력값입니다.");
              }
            }
        } catch(Exception e) {
            log.error("엑셀 {} 행 데이터 변환 실패 ", currentRow, e);
            // A CustomIllegalArgumentException keeps its own message after the row prefix. For
            // example, row 7 with temp number 0 becomes "엑셀 7 행 데이터 변환 실패 : 임시번호는 필수 입력값입니다."
            if (e instanceof CustomIllegalArgumentException ca) {
                String previousMessage = ca.getMessage();
                String message = "엑셀 " +  currentRow + " 행 데이터 변환 실패 : ";
                if (previousMessage != null) {
                    message = message + previousMessage;
                }
                throw new CustomIllegalArgumentException(message, e);
            }
            // Any other exception gets only the row prefix; the original stays attached as the
            // cause.
            throw new CustomIllegalArgumentException("엑셀 " +  currentRow + " 행 데이터 변환 실패", e);
        }

         //아이템 데이터가 엑셀 valid 를 통과하면 업로드 진행
          List<UploadItemResult> createResultList = excelUploadService.uploadItem(itemRequests);

          // After a full conversion the result is a plain map holding createResultList and
          // valid=true, not an ExcelReadResult, so clients must handle both response shapes.
          Map<String, Object> successMap = new HashMap<>();
          successMap.put("createResultList", createResultList);
          successMap.put("valid", true);

          RestResponseBody<Map<String, Object>> body = RestResponseBody.<Map<String, Object>>builder()
                  .result(successMap)
                  .build();
          return new RestResponse(body);

       }

   /*
    * 라이브러리 대상 아이템 정보 업로드
    * */
    @PostMapping("/excel/item-lib/upload")
    public RestResponse uploadLibItem(@ModelAttribute ExcelUploadRequest request) throws IOException {
        if (request == null) {
            throw new CustomIllegalArgumentException("잘못된 요청입니다.");
        }

        ArchiveLibExcelReader archiveLibExcelReader = new ArchiveLibExcelReader();
        // Same parse, early return and cast as uploadItem, using the library reader and row type.
        ExcelReadResult<List<LibArchiveItemReq>> result = archiveLibExcelReader.readAndCheck(request.getExcelFile());

        // Failure 인 경우: 검증 결과를 그대로 응답
        if (result instanceof ExcelReadResult.Failure<List<LibArchiveItemReq>> failure) {
            RestResponseBody<ExcelReadResult<List<LibArchiveItemReq>>> body = RestResponseBody.<ExcelReadResult<List<LibArchiveItemReq>>>builder()
                    .result(failure)
                    .build();
            return new RestResponse(body);
        }

        ExcelReadResult.Success<List<LibArchiveItemReq>> success = (ExcelReadResult.Success<List<LibArchiveItemReq>>) result;

        List<LibArchiveItemReq> itemExcelRequests = success.data();

        // 사전에 고시한 파일코드만 등록할 수 있음 (multi-data cell: each code on its own)
        itemExcelRequests.forEach(itemRequest -> {
            // The cell may hold several codes joined by '^'; the caret is escaped because split
            // takes a regex, where a bare ^ is an anchor. "A^B" is checked as "A" and "B"; a
            // leading "^" gives an empty first code, which counts as invalid.
            for (String fileCode : itemRequest.getFileIdentifyCode().split("\\^")) {
                if( isNotValidFileCode(fileCode) ) {
                    // This check runs before the conversion try block, so the error names the bad
                    // code but has no row prefix.
                    throw new CustomIllegalArgumentException("사전에 고시한 파일코드만 등록할 수 있습니다. 입력값["+fileCode+"]");
                }
            }
        });

        List<ItemRequest> itemRequests = new ArrayList<>();

        int currentRow = 0;
        try {
            for(LibArchiveItemReq itemExcelRequest : itemExcelRequests) {
                currentRow = itemExcelRequest.getRowIndex();
                ItemRequest itemRequest = itemExcelRequest.toItemRequest();
                // Unlike uploadItem, no temp-number check is made; every converted row is kept.
                itemRequests.add(itemRequest);
            }
        } catch(Exception e) {
            log.error("엑셀 {} 행 데이터 변환 실패 ", currentRow, e);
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
        List<UploadItemResult> createResultList = excelUploadService.uploadItem(itemRequests);

        // Same success map as uploadItem: createResultList plus valid=true.
        Map<String, Object> successMap = new HashMap<>();
        successMap.put("createResultList", createResultList);
        successMap.put("valid", true);

        RestResponseBody<Map<String, Object>> body = RestResponseBody.<Map<String, Object>>builder()
                .result(successMap)
                .build();
        return new RestResponse(body);
    }

    /**
     * Returns true for null or blank input and for any code not in the fixed list; the match is
     * exact and case-sensitive.
     */
    private boolean isNotValidFileCode(String fileCode) {
        if( fileCode == null || fileCode.isBlank() ) {
            return true;
        }

        // The array is rebuilt on every call and searched one entry at a time.
        String[] list = new String[]{"FI00000119","FI00000120","FI00000121","FI00000122","FI00000123",
                                        "FI00000124","FI00000125","FI00000126","FI00000127","FI00000128",
                                        "FI00000129","FI00000130","FI00000131","FI00000132","FI00000133",
                                        "FI00000134","FI00000135","FI00000136","FI00000137","FI00000138",
                                        "FI00000139","FI00000140","FI00000141","FI00000142","FI00000143",
                                        "FI00000144","FI00000145","FI00000146","FI00000147","FI00000148",
                                        "FI00000149","FI00000150","FI00000151","FI00000152",
                                        "FI00000153","FI00000154","FI00000155","FI00000156","FI00000158",
                                        "FI00000159","FI00000160","FI00000161","FI00000162","FI00000163",
                                        "FI00000164","FI00000165","FI00000166","FI00000167","FI00000168",
                                        "FI00000169","FI00000170","FI00000171","FI00000172","FI00000173"};

        for(String validFileCode : list) {
            if(validFileCode.equals(fileCode)) return false;
        }

        return true;
    }

   /*
    * 아이템 엑셀 업로드 양식 다운로드
    * */
    @GetMapping("/excel/item/form-download")
    public ResponseEntity<?> downloadItemExcelForm() {

        // A classpath resource, so the template is read from the packaged application and not from
        // the file system.
        String itemUploadFormPath = "templates/thymeleaf/excel/upload/item-upload.xlsx";
        // The file name the browser is offered for the download.
        String downName = "아이템업로드양식.xlsx";

        return resourceDownloadHelper.downloadFromClassPath(
                itemUploadFormPath,
                downName);

    }
    /*
    * 서버에 업로드된 섬네일의 mapping Data 조회
    * */
    @PostMapping("/excel/file/mapping/thumbnail")
    public RestResponse getThumbnailMappingData(@ModelAttribute MappingRequest request) throws IOException {

        // Fixed source folder that the thumbnails are read from.
        String folderPath = "/home/archive/temp-user/thumbnail";

        // Stops with a path error before any mapping work if the source folder does not exist.
        checkPath(folderPath);

        String rootUploadPath = env.getFileUploadRootDir();
        FileUploadSection fileSection = FileUploadSection.THUMBNAIL;
        // The target is the configured root plus the THUMBNAIL section's relative directory,
        // joined by plain string concatenation.
        String uploadPath = rootUploadPath + fileSection.getDirPath();

       // Separators are made uniform for the host OS: on Windows every '/' becomes '\', elsewhere
       // every '\' becomes '/'. For example, "C:/data/thumb" becomes "C:\data\thumb" on Windows.
       String os = System.getProperty("os.name").toLowerCase();

        if(os.contains("win")){
            uploadPath = uploadPath.replace("/", "\\"); // windows
        }else{
            uploadPath = uploadPath.replace("\\", "/"); // unix
        }


       // MappingService receives the source folder and the normalized target path and returns one
       // ThumbnailDto per mapped entry.
       List<ThumbnailDto> result = mappingService.mappingThumbnail(folderPath, uploadPath);

        // REST 응답 객체 생성
        RestResponseBody<List<ThumbnailDto>> body = RestResponseBody.<List<ThumbnailDto>>builder()
                .result(result)
                .build();
        return new RestResponse(body);

    }

    /*
     * 서버에 업로드된 첨부 파일 mapping Data 조회
     * */
    @PostMapping("/excel/file/mapping/attachment")
    public RestResponse getAttachmentMappingData() throws IOException {

        // Same steps as the thumbnail endpoint, but with the attachment folder and the PIECE
        // upload section.
        String folderPath = "/home/archive/temp-user/attachment";
        checkPath(folderPath);

        String rootUploadPath = env.getFileUploadRootDir();
        FileUploadSection fileSection = FileUploadSection.PIECE;
        String uploadPath = rootUploadPath + fileSection.getDirPath();

        //window or unix
        String os = System.getProperty("os.name").toLowerCase();
        if(os.contains("win")){
            uploadPath = uploadPath.replace("/", "\\");
        }else{
            uploadPath = uploadPath.replace("\\", "/");
        }

        // Returns MappingFileDto entries for the attachments matched between the two paths.
        List<MappingFileDto> result = mappingService.mappingAttachments(folderPath, uploadPath);

        // REST 응답 객체 생성
        RestResponseBody<List<MappingFileDto>> body = RestResponseBody.<List<MappingFileDto>>builder()
                .result(result)
                .build();

        return new RestResponse(body);
    }

    private void checkPath(@NonNull String folderPath){
        Path path = Paths.get(folderPath);

        if(Files.notExists(path)){
            throw new CustomIllegalArgumentException("존재하지 않는 경로입니다. ["+folderPath+"]");
        }
    }
}
