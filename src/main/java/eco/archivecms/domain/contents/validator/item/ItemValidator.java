/*
 * Checks an item create or update request field by field before it is saved. Spring calls supports
 * to pick this validator and then validate, which runs every check in turn with no early return.
 * Each failure is added to the same BindingResult under its field name, so one request can collect
 * many errors at once. The describe-element and thumbnail checks are split into helpers, and
 * validateThumbnailFile is public so it can also be called on its own.
 */
package eco.archivecms.domain.contents.validator.item;

import eco.archivecms.domain.contents.model.item.ItemDBMaxConst;
import eco.archivecms.domain.contents.model.item.request.ItemDescribeElementRequest;
import eco.archivecms.domain.contents.model.item.request.ItemRequest;
import eco.archivecms.domain.contents.type.AttachFilePolicy;
import eco.archivecms.domain.contents.type.ResourceType;
import eco.archivecms.domain.contents.type.ServiceOpenType;
import eco.archivecms.global.utils.object.EcoDateUtil;
import eco.archivecms.global.utils.object.EcoStringUtil;
import eco.archivecms.global.utils.spring.BindingErrorUtil;

import java.util.Arrays;
import java.util.Objects;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@RequiredArgsConstructor
@Component
public class ItemValidator implements Validator {

    /**
     * Accepts ItemRequest and any subclass of it, because the test is isAssignableFrom.
     */
    @Override
    public boolean supports(@NonNull Class<?> clazz) {
        return ItemRequest.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(@NonNull Object target, @NonNull Errors errors) {
        ItemRequest params = (ItemRequest) target;
        // This cast needs the Errors passed in to be a BindingResult, which is the case when
        // Spring binds a request; any other Errors type makes it throw ClassCastException.
        BindingResult bindingResult = (BindingResult) errors;
        /***
         * 필수 설정 값 검증
         */

        if (params.getCreateAtStr() == null || EcoStringUtil.isEmpty(params.getCreateAtStr())) {
            BindingErrorUtil.addError(bindingResult, "createAtStr", "등록일은 필수 입니다.");
        } else {
            try {
                EcoDateUtil.getDateTimeFromString(params.getCreateAtStr());
            } catch (RuntimeException e) {
                BindingErrorUtil.addError(bindingResult, "createAtStr", "날짜는 yyyy-MM-dd 형식으로 입력해주세요.");
            }
        }

        if (params.getArchiveItemName() == null || EcoStringUtil.isEmpty(params.getArchiveItemName())) {
            BindingErrorUtil.addError(bindingResult, "archiveItemName", "아이템명은 필수 입니다.");
        } else {
            // A name that is present is checked against ItemDBMaxConst.ITEM_NAME_MAX; a missing
            // one gets only the required error, never both.
            if (params.getArchiveItemName().length() > ItemDBMaxConst.ITEM_NAME_MAX) {
                BindingErrorUtil.addError(bindingResult, "archiveItemName", "아이템명은 200자 이하로 입력해주세요.");
            }
        }

        if (params.getEventTheme() == null || EcoStringUtil.isEmpty(params.getEventTheme())) {
            BindingErrorUtil.addError(bindingResult, "eventTheme", "주제는 필수 입니다.");
        } else {
            if (params.getEventTheme().length() > 200) {
                BindingErrorUtil.addError(bindingResult, "eventTheme", "주제는 200자 이하로 입력해주세요.");
            }
        }


        // The thumbnail is optional, so the file checks run only when a file part was bound.
        if (params.getThumbnailFile() != null) {
            validateThumbnailFile(params.getThumbnailFile(), bindingResult);
        }

        // Unlike the registration date, the archive creation date is optional: null or "" is
        // skipped, and only a non-empty value has to parse.
        if (params.getArchiveCreateAtStr() != null && !params.getArchiveCreateAtStr().isEmpty()) {
            try {
                EcoDateUtil.getDateTimeFromString(params.getArchiveCreateAtStr());
            } catch (RuntimeException e) {
                BindingErrorUtil.addError(bindingResult, "archiveCreateAtStr", "날짜는 yyyy-MM-dd 형식으로 입력해주세요.");
            }
        }

        if (params.getItemLocation() != null && params.getItemLocation().length() > ItemDBMaxConst.ITEM_LOCATION_NAME_MAX) {
            BindingErrorUtil.addError(bindingResult, "itemLocation", "소재지는 200자 이하로 입력해주세요.");
        }

        if (params.getGeneration() != null && params.getGeneration().length() > ItemDBMaxConst.ITEM_GENERATION_NAME_MAX) {
            BindingErrorUtil.addError(bindingResult, "generation", "시대는 200자 이하로 입력해주세요.");
        }

        // The format type is required and must resolve through ResourceType.find. A null result
        // means the value is not recognised, and the error message lists every ResourceType value.
        if (params.getFormatType() != null && !EcoStringUtil.isEmpty(params.getFormatType())) {

            ResourceType resourceType = ResourceType.find(params.getFormatType());

            if (resourceType == null) {
                BindingErrorUtil.addError(bindingResult, "formatType", "형태별 기술요소는 " + Arrays.toString(ResourceType.values()) + " 중 하나여야 합니다.");
            }
        } else {
            BindingErrorUtil.addError(bindingResult, "formatType", "형태별 기술요소는 필수 입니다.");
        }

        // The describe element is optional. When it is present, the common fields share one length
        // limit, and the URL and reference description each have their own limit.
        if (params.getItemDescribeElement() != null) {
            checkDescribeCommonElement(bindingResult, params.getItemDescribeElement());

            if (params.getItemDescribeElement().getReferenceUrl() != null && params.getItemDescribeElement().getReferenceUrl().length() > ItemDBMaxConst.ITEM_DESCRIBE_ELEMENT_URL_MAX) {
                BindingErrorUtil.addError(bindingResult, "referenceUrl", "URL은 300자 이하로 입력해주세요.");
            }

            if (params.getItemDescribeElement().getReferenceDescription() != null && params.getItemDescribeElement().getReferenceDescription().length() > ItemDBMaxConst.ITEM_DESCRIBE_ELEMENT_REMARK_MAX) {
                BindingErrorUtil.addError(bindingResult, "remark", "비고는 300자 이하로 입력해주세요.");
            }
        }

        // Service open status is required. A non-empty value must pass ServiceOpenType.isNotValid,
        // and the error message lists Y, N and P.
        if (params.getServiceOpenYn() != null && !EcoStringUtil.isEmpty(params.getServiceOpenYn())) {
            if (ServiceOpenType.isNotValid(params.getServiceOpenYn())) {
                BindingErrorUtil.addError(bindingResult, "servicePublic", "서비스 공개 여부는 Y,N,P 중 하나여야 합니다.");
            }
        } else {
            BindingErrorUtil.addError(bindingResult, "servicePublic", "서비스 공개 여부는 필수 입니다.");
        }

        // Original-provide flag may be null. Otherwise it must be Y or N in any case, so "y"
        // passes and "X" adds an error.
        if (params.getOriginalProvideYn() != null && !params.getOriginalProvideYn().equalsIgnoreCase("Y") && !params.getOriginalProvideYn().equalsIgnoreCase("N")) {
            BindingErrorUtil.addError(bindingResult, "originalProvideYn", "원문 제공 여부는 Y,N 중 하나여야 합니다.");
        }
    }

    /**
     * Applies the same shared length limit to each free-text describe field, recording each error
     * under the field's own name.
     */
    private void checkDescribeCommonElement(BindingResult bindingResult, ItemDescribeElementRequest itemDescribeElement) {
        checkCommonDBMax(bindingResult, "isbn", itemDescribeElement.getIsbn());
        checkCommonDBMax(bindingResult, "docsNumber", itemDescribeElement.getDocsNumber());
        checkCommonDBMax(bindingResult, "sizeInfo", itemDescribeElement.getSizeInfo());
        checkCommonDBMax(bindingResult, "qualityMaterial", itemDescribeElement.getQualityMaterial());
        checkCommonDBMax(bindingResult, "scoreInfo", itemDescribeElement.getScoreInfo());
        checkCommonDBMax(bindingResult, "pageInfo", itemDescribeElement.getPageInfo());
        checkCommonDBMax(bindingResult, "issueDate", itemDescribeElement.getIssueDate());
        checkCommonDBMax(bindingResult, "issuePlace", itemDescribeElement.getIssuePlace());
        checkCommonDBMax(bindingResult, "publisher", itemDescribeElement.getPublisher());
        checkCommonDBMax(bindingResult, "publicationCycle", itemDescribeElement.getPublicationCycle());
        checkCommonDBMax(bindingResult, "detailedForm", itemDescribeElement.getDetailedForm());
        checkCommonDBMax(bindingResult, "majorCharacter", itemDescribeElement.getMajorCharacter());
        checkCommonDBMax(bindingResult, "photographer", itemDescribeElement.getPhotographer());
        checkCommonDBMax(bindingResult, "filmingLocation", itemDescribeElement.getFilmingLocation());
        checkCommonDBMax(bindingResult, "quantity", itemDescribeElement.getQuantity());
        checkCommonDBMax(bindingResult, "playTime", itemDescribeElement.getPlayTime());
        checkCommonDBMax(bindingResult, "resolution", itemDescribeElement.getResolution());
    }

    /**
     * Null values pass. A value longer than ITEM_DESCRIBE_ELEMENT_COMMON_MAX gets a message built
     * from the field name; for example, an overlong isbn gives "isbn은 100자 이하로 입력해주세요.".
     */
    private void checkCommonDBMax(BindingResult bindingResult, String fieldName, String fieldValue) {
        if (fieldValue != null && fieldValue.length() > ItemDBMaxConst.ITEM_DESCRIBE_ELEMENT_COMMON_MAX) {
            BindingErrorUtil.addError(bindingResult, fieldName, fieldName+ "은 100자 이하로 입력해주세요.");
        }
    }

    public void validateThumbnailFile(MultipartFile thumbnailFile, BindingResult bindingResult) {
        // A null part or an empty upload (no file chosen or zero bytes) is skipped, so the
        // thumbnail stays optional.
        if (thumbnailFile != null && !thumbnailFile.isEmpty()) {

            if (thumbnailFile.getSize() <= 0) {
                BindingErrorUtil.addError(bindingResult, "thumbnailFile", "대표이미지는 0byte 이상이어야 합니다.");
            }

            // The size limit comes from AttachFilePolicy.MAX_ITEM_THUMBNAIL_FILE_SIZE. The message
            // text states 2mb.
            if (thumbnailFile.getSize() > AttachFilePolicy.MAX_ITEM_THUMBNAIL_FILE_SIZE) {
                BindingErrorUtil.addError(bindingResult, "thumbnailFile", "대표이미지 파일 사이즈는 2mb 이하로 등록해주세요.");
            }

            // The content type must start with "image/", so "image/png" passes and
            // "application/pdf" adds an error.
            if (!Objects.requireNonNull(thumbnailFile.getContentType()).startsWith("image/")) {
                BindingErrorUtil.addError(bindingResult, "thumbnailFile", "대표이미지는 이미지 파일만 업로드 가능합니다.");
            }

        }
    }
}
