/*
 * Serves the endpoints for a single content item: detail lookup, create, update, thumbnail
 * removal, disable, delete, category facet search, and a batch that rebuilds short content. Create
 * and update share one pipeline. It checks for null, runs the layered validators into one
 * BindingResult, and uploads the thumbnail and piece files. It then decodes the Base64 describe
 * and URL fields and extracts plain text from the decoded describe into shortContent before
 * calling the service. Upload metadata replaces the multipart file on the request, so only names,
 * extensions and UUIDs reach the service.
 */
package eco.archivecms.domain.contents.controller;

import eco.archivecms.domain.common.model.request.DeleteLoggingDto;
import eco.archivecms.domain.common.service.FileManagerService;
import eco.archivecms.domain.common.service.HtmlTextExtractor;
import eco.archivecms.domain.contents.model.item.request.ItemDescribeElementRequest;
import eco.archivecms.domain.contents.model.item.request.ItemRequest;
import eco.archivecms.domain.contents.model.item.request.ItemSetFacetRequest;
import eco.archivecms.domain.contents.model.item.response.ItemDetailResponse;
import eco.archivecms.domain.contents.model.item.response.ItemResponse;
import eco.archivecms.domain.contents.model.item.response.ItemSetFacetResponse;
import eco.archivecms.domain.contents.service.ContentsItemService;
import eco.archivecms.domain.contents.utils.CodeValidatorUtil;
import eco.archivecms.domain.contents.validator.item.ItemCreateValidator;
import eco.archivecms.domain.contents.validator.item.ItemPieceValidator;
import eco.archivecms.domain.contents.validator.item.ItemUpdateValidator;
import eco.archivecms.domain.contents.validator.item.ItemValidator;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.exception.CustomNotfoundException;
import eco.archivecms.global.utils.file.FileDto;
import eco.archivecms.global.utils.file.FileUploadSection;
import eco.archivecms.global.utils.file.FileUtils;
import eco.archivecms.global.utils.object.EcoStringUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.security.Principal;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@RequiredArgsConstructor
@ApiController
public class ContentsItemController {

    /**
     * Every lookup, write, disable and delete in this controller is delegated to this service; the
     * controller only validates and prepares the request.
     */
    private final ContentsItemService contentsItemService;
    // FormItemRequest Validator
    private final ItemValidator itemValidator;
    /**
     * Runs on both the create and the update path, so rules placed here also constrain updates.
     */
    private final ItemCreateValidator itemCreateValidator;
    /**
     * Used only on the update path, after the create validator has passed.
     */
    private final ItemUpdateValidator itemUpdateValidator;

    /**
     * Applied to each element of the item piece list, with every piece writing into the request's
     * single BindingResult.
     */
    private final ItemPieceValidator itemPieceValidator;
    // 파일 업로드 매니저 서비스
    private final FileManagerService fileManagerService;
    /**
     * Turns the already decoded describe HTML into the plain text stored as shortContent.
     */
    private final HtmlTextExtractor htmlTextExtractor;


    /**
     * Answers with the literal result "ok" once the batch returns; any exception from the batch
     * propagates instead of this body.
     */
    @GetMapping("/contents/to-short")
    public RestResponse batchToShortContent() {
        contentsItemService.batchToShortContent();
        RestResponseBody<String> body = RestResponseBody
            .<String>builder()
            .result("ok")
            .build();

        return new RestResponse(body);
    }

    // 콘텐츠 아이템 상세 조회
    @GetMapping("/contents/items/{idx}")
    public RestResponse getContentsItemsDetail(@PathVariable("idx") String idx) {
        // 1. 식별코드 체크
        if(idx == null || idx.isEmpty()){
            // Null or empty idx is rejected before the format check, so isNotValidIdentifyCode
            // never receives null.
            throw new CustomIllegalArgumentException("idx is null");
        }
        // 1. 식별코드 체크
        if(CodeValidatorUtil.isNotValidIdentifyCode(idx)){
            throw new CustomIllegalArgumentException("올바른 식별코드를 입력해 주세요.");
        }

        // 2. 아이템 상세 조회
        ItemResponse resultItem = contentsItemService.getContentsItemDetail(idx);

        // A missing item becomes CustomNotfoundException here, so the extra-information lookup
        // below always receives a non-null ItemResponse rather than the raw idx.
        if(resultItem == null){
            throw new CustomNotfoundException("해당 아이템을 찾을 수 없습니다.");
        }

        // 3. 추가 정보 조회
        ItemDetailResponse itemDetail = contentsItemService.getContentsItemDetailWithExtra(resultItem);

        RestResponseBody<ItemDetailResponse> body = RestResponseBody
            .<ItemDetailResponse>builder()
            .result(itemDetail)
            .build();

        return new RestResponse(body);
    }


    // 콘텐츠 아이템 썸네일 삭제
    @GetMapping("/contents/items/{idx}/thumbdl")
    public RestResponse updateContentsDelThumbnail(@PathVariable("idx") String idx) {
        // idx goes straight to the service, and the response carries only an OK status with no
        // body.
        contentsItemService.deleteItemThumbNail(idx);
        return new RestResponse(HttpStatus.OK);
    }

    // 콘텐츠 아이템 1건 수정
    @PostMapping("/contents/items/{idx}/update")
    public RestResponse updateContentsOneItem(@PathVariable("idx") String idx, @ModelAttribute ItemRequest item, BindingResult bindingResult) throws BindException {

        // 1. 해당 요청 정보 체크
        if (item == null) {
            // Checks run in this order: request object, idx presence, idx format, then existence,
            // all before any validator or upload.
            throw new CustomIllegalArgumentException("item is null");
        }

        // 1.1 idx 체크
        if(idx == null || idx.isEmpty()){
            throw new CustomIllegalArgumentException("idx is null");
        }
        // 1.1 식별코드 체크
        if(CodeValidatorUtil.isNotValidIdentifyCode(idx)){
            throw new CustomIllegalArgumentException("올바른 식별코드를 입력해 주세요.");
        }

        // 1.1 썸네일 파일 체크
        if(item.getThumbnailFile() == null){
            // A missing thumbnail only logs a warning; the update continues without a new
            // thumbnail.
            log.warn("대표이미지는 필수입니다.");
        }

        // 1.2 itemCode 설정
        item.setArchiveItemCode(idx);

        // 1.3 해당 아이템 존재 여부 체크
        boolean isExist = contentsItemService.isExistContentsItem(idx);
        // The existence check precedes validation and uploads, so an unknown idx fails before any
        // file is stored.
        if(!isExist){
            throw new CustomNotfoundException("해당 아이템을 찾을 수 없습니다.");
        }

        // FORM 검증
        // 1. 아이템 기본정보에 대한 Validation
        itemValidator.validate(item, bindingResult);
        // Each validator stage throws as soon as it has added errors, so later stages do not run
        // and their errors are not reported in the same response.
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }
        // 2. 아이템 생성시에 대한 Validation
        itemCreateValidator.validate(item, bindingResult);
        // The create rules also apply on update, ahead of the update-specific rules.
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        // 3. 아이템 수정시에 대한 Validation
        itemUpdateValidator.validate(item, bindingResult);
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        // 4. 아이템 조각 Validation
        if(item.getItemPieceList() != null && !item.getItemPieceList().isEmpty()) {
            // All pieces are validated before the single check below, so errors from every piece
            // are returned together in one BindException.
            item.getItemPieceList().forEach(itemPiece -> {
                itemPieceValidator.validate(itemPiece, bindingResult);
            });
            if (bindingResult.hasErrors()) {
                throw new BindException(bindingResult);
            }
        }

        // 대표이미지 업로드
        if(item.getThumbnailFile() != null && !item.getThumbnailFile().isEmpty()) {
            // Files are uploaded only after all validation passes, so a rejected request stores no
            // thumbnail.
            FileDto uploadedThumbNail = fileManagerService.uploadSingleFileNotCheckValid(item.getThumbnailFile(), FileUploadSection.THUMBNAIL);
            // When the upload returns null, the thumbnail fields keep whatever the form sent and
            // the update proceeds.
            if(uploadedThumbNail != null){

                // The name is stored without its extension, and the extension is kept separately
                // in thumbnailFileExt.
                String onlyFileName = FileUtils.getOriginalFileNameExcludingExtension(uploadedThumbNail.getFileName());

                // 업로드 성공 설정
                item.setThumbnailFileName(onlyFileName);
                // Name, extension and UUID are copied from the upload result, then the multipart
                // file is cleared.
                item.setThumbnailFileExt(uploadedThumbNail.getFileExtension());
                item.setThumbnailFileUuid(uploadedThumbNail.getUuid());
                // ItemRequest 에서 thumbnailFile 은 DB에 저장되지 않아야하므로
                item.setThumbnailFile(null);
            }
        }

        // 콘텐츠 piece 업로드
        uploadPieceAndSetData(item);

        // 콘텐츠 item Base64 디코딩 처리
        setDecodeBase64ToItemRequest(item);

        // 본문 text 별도 컬럼 셋팅
        if(item.getArchiveDescribe() != null && !item.getArchiveDescribe().isEmpty()) {
            // Base64 decoding has already run, so the extractor receives the decoded HTML and not
            // the encoded string.
            String textContents = htmlTextExtractor.cleanAndExtractText(item.getArchiveDescribe());
            item.setShortContent(textContents);
        }else{
            // An absent describe sets shortContent to an empty string instead of leaving whatever
            // value the client bound.
            item.setShortContent("");
        }

        // 2. 아이템 수정
        contentsItemService.updateContentsItem(item);

        // The result echoes the path idx, not a value returned by the update.
        RestResponseBody<String> body = RestResponseBody
            .<String>builder()
            .result(idx)
            .build();
        return new RestResponse(body);
    }

    // 콘텐츠 아이템 1건 등록
    @PostMapping("/contents/items")
    public RestResponse createContentsItem(@ModelAttribute ItemRequest item, BindingResult bindingResult) throws BindException {
        // 1. 해당 요청 정보 체크
        if (item == null) {
            // Creation follows the update pipeline but skips the idx checks, the existence check
            // and the update validator.
            throw new CustomIllegalArgumentException("item is null");
        }
        
        // 1.1 썸네일 파일 체크
        if(item.getThumbnailFile() == null){
            log.warn("대표이미지는 필수입니다.");
        }

        // FORM 검증
        // 1. 아이템 기본정보에 대한 Validation
        itemValidator.validate(item, bindingResult);
        // Only the base and create validators run here; the update validator does not.
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }
        // 2. 아이템 생성시에 대한 Validation
        itemCreateValidator.validate(item, bindingResult);
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        // 3. 아이템 조각 Validation
        if(item.getItemPieceList() != null && !item.getItemPieceList().isEmpty()) {
            item.getItemPieceList().forEach(itemPiece -> {
                itemPieceValidator.validate(itemPiece, bindingResult);
            });
            if (bindingResult.hasErrors()) {
                throw new BindException(bindingResult);
            }
        }

        if(item.getThumbnailFile() != null && !item.getThumbnailFile().isEmpty()) {
            // Uploads only after validation; unlike the update path, the result is used without a
            // null check.
            FileDto uploadedThumbNail = fileManagerService.uploadSingleFileNotCheckValid(item.getThumbnailFile(), FileUploadSection.THUMBNAIL);

            // The stored name drops its extension, which is kept in thumbnailFileExt.
            String onlyFileName = FileUtils.getOriginalFileNameExcludingExtension(uploadedThumbNail.getFileName());

            // 업로드 성공 설정
            item.setThumbnailFileName(onlyFileName);
            // Name, extension and UUID come from the upload result; the multipart file is then
            // cleared so it is not passed on with the request.
            item.setThumbnailFileExt(uploadedThumbNail.getFileExtension());
            item.setThumbnailFileUuid(uploadedThumbNail.getUuid());
            // ItemRequest 에서 thumbnailFile 은 DB에 저장되지 않아야하므로
            item.setThumbnailFile(null);
        }

        // 콘텐츠 piece 업로드
        uploadPieceAndSetData(item);

        // 콘텐츠 item Base64 디코딩 처리
        setDecodeBase64ToItemRequest(item);

        // 본문 text 별도 컬럼 셋팅
        if(item.getArchiveDescribe() != null && !item.getArchiveDescribe().isEmpty()) {
            // Runs after decoding, so plain text is extracted from the decoded HTML.
            String textContents = htmlTextExtractor.cleanAndExtractText(item.getArchiveDescribe());
            item.setShortContent(textContents);
        }else{
            // No describe yields an empty short content rather than null.
            item.setShortContent("");
        }

        // 2. 아이템 등록
        String createItemCode = contentsItemService.createContentsItem(item);

        // The result is the item code returned by createContentsItem.
        RestResponseBody<String> body = RestResponseBody
            .<String>builder()
            .result(createItemCode)
            .build();
        return new RestResponse(body);
    }

    // 콘텐츠 아이템 1건 비활성화
    @PostMapping("/contents/items/{idx}/disable")
    public RestResponse disableContentsOneItem(@PathVariable("idx") String idx) {
        // The service's boolean is returned as the result unchanged; no idx check is done here.
        boolean result= contentsItemService.disableContentsItem(idx);

        RestResponseBody<Boolean> body = RestResponseBody
            .<Boolean>builder()
            .result(result)
            .build();
        return new RestResponse(body);
    }
    // 콘텐츠 아이템 1건 삭제
    @PostMapping("/contents/items/{idx}/delete")
    public RestResponse deleteContentsOneItem(@PathVariable("idx") String idx, Principal principal, HttpServletRequest request) {
        // The servlet request and authenticated principal are wrapped so the service receives the
        // deletion context alongside idx.
        DeleteLoggingDto deleteLoggingDto = new DeleteLoggingDto(request, principal);
        boolean result = contentsItemService.deleteContentsItem(idx, deleteLoggingDto);

        RestResponseBody<Boolean> body = RestResponseBody
            .<Boolean>builder()
            .result(result)
            .build();
        return new RestResponse(body);
    }
    // 콘첸츠 분류(중간단계) 리스트 조회
    @GetMapping("/contents/items/categories")
    public RestResponse getContentsItemCategories(@RequestParam(required = false, value = "keyword") String keyword) {
        // keyword is optional and may be null; it is passed into the facet request as-is.
        ItemSetFacetRequest itemSetFacetRequest = new ItemSetFacetRequest();
        itemSetFacetRequest.setKeyword(keyword);

        List<ItemSetFacetResponse> itemSetListByFacet = contentsItemService.searchItemSetListByFacet(itemSetFacetRequest);

        RestResponseBody<List<ItemSetFacetResponse>> body = RestResponseBody
            .<List<ItemSetFacetResponse>>builder()
            .result(itemSetListByFacet)
            .build();

        return new RestResponse(body);
    }

    // 콘텐츠 piece 업로드
    private void uploadPieceAndSetData(ItemRequest item){
        // Null or empty piece lists are skipped; otherwise each piece is handled in list order.
        if(item.getItemPieceList() != null && !item.getItemPieceList().isEmpty()) {
            item.getItemPieceList().forEach(itemPiece -> {
                // Pieces without a file are left untouched and keep whatever file fields were
                // bound from the form.
                if (itemPiece.getFile() != null) {
                    Object pieceFile = itemPiece.getFile();
                    // The file field is an Object; anything other than a MultipartFile aborts the
                    // request, after earlier pieces in the list have already gone through the
                    // upload call.
                    if(pieceFile instanceof MultipartFile file) {
                        // file단일 업로드
                        FileDto uploadedFile = fileManagerService.uploadSingleFileNotCheckValid(file, FileUploadSection.PIECE);

                        // Name without extension, extension, MIME type, UUID and size are copied
                        // from the upload result onto the piece.
                        String onlyFileName = FileUtils.getOriginalFileNameExcludingExtension(uploadedFile.getFileName());

                        // 업로드 성공 설정
                        itemPiece.setFileOriginalName(onlyFileName);
                        itemPiece.setFileExt(uploadedFile.getFileExtension());
                        itemPiece.setMimeType(uploadedFile.getContentType());
                        itemPiece.setSaveUuid(uploadedFile.getUuid());
                        itemPiece.setFileSize(uploadedFile.getFileSize());

                        // Clearing the multipart file leaves only the stored-file metadata on the
                        // piece.
                        itemPiece.setFile(null);

                    }else{
                        throw new CustomIllegalArgumentException("첨부파일이 아닙니다.");
                    }
                }
            });
        }
    }

    //콘텐츠 item Base64 디코딩 처리
    private void setDecodeBase64ToItemRequest(ItemRequest item) {
        // 1. ArchiveDescribe 디코딩
        String archiveDescribe = item.getArchiveDescribe();
        // Only non-empty values are decoded; null or empty describe is left as-is.
        if (archiveDescribe != null && !archiveDescribe.isEmpty()) {
            String decodedBase64 = EcoStringUtil.toDecodingBase64(archiveDescribe);
            item.setArchiveDescribe(decodedBase64);
        }

        // 2. MediaUrl 디코딩
        String mediaUrl = item.getMediaUrl();
        // mediaUrl is decoded in place under the same non-empty rule.
        if (mediaUrl != null && !mediaUrl.isEmpty()) {
            String decodedBase64 = EcoStringUtil.toDecodingBase64(mediaUrl);
            item.setMediaUrl(decodedBase64);
        }

        // 3. ReferenceUrl 디코딩
        ItemDescribeElementRequest describeElement = item.getItemDescribeElement();
        // A null describe element is skipped entirely, and its reference URL is decoded only when
        // non-empty.
        if (describeElement != null) {
            String referenceUrl = describeElement.getReferenceUrl();
            if (referenceUrl != null && !referenceUrl.isEmpty()) {
                String decodedBase64 = EcoStringUtil.toDecodingBase64(referenceUrl);
                describeElement.setReferenceUrl(decodedBase64);
            }
        }

        // 4. ItemSourceUrl 디코딩 (리스트 내 각 ItemSourceRequest에 대해 수행)
        if (item.getItemSourceList() != null && !item.getItemSourceList().isEmpty()) {
            // Each source URL in the list is decoded in place; entries with a null or empty URL
            // are left unchanged.
            item.getItemSourceList().forEach(itemSource -> {
                String sourceUrl = itemSource.getItemSourceUrl();
                if (sourceUrl != null && !sourceUrl.isEmpty()) {
                    String decodedSourceUrl = EcoStringUtil.toDecodingBase64(sourceUrl);
                    itemSource.setItemSourceUrl(decodedSourceUrl);
                }
            });
        }
    }
}
