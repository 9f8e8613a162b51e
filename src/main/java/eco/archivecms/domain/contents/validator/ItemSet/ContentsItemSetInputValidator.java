package eco.archivecms.domain.contents.validator.ItemSet;

import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetInputDto;
import eco.archivecms.domain.contents.type.AttachFilePolicy;
import eco.archivecms.domain.contents.type.IdentifyPrefix;
import eco.archivecms.global.utils.spring.BindingErrorUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;

import lombok.NoArgsConstructor;
import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring Validator for item-set input. It never returns early, so one request can collect every
 * failed rule as separate messages on the binding result.
 */
@Component
@NoArgsConstructor
public class ContentsItemSetInputValidator implements Validator {

    @Override
    public boolean supports(@NonNull Class<?> clazz) {
        return ContentsItemSetInputDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(@NonNull final Object target, @NonNull final Errors errors) {

        // 입력 데이터 캐스팅 및 초기화
        // params: 입력 데이터 객체, bindingResult: 바인딩 에러 저장소
        ContentsItemSetInputDto params = (ContentsItemSetInputDto) target;
        // This cast holds only when Spring passes a BindingResult, as it does during data binding.
        // Any other Errors implementation throws ClassCastException here.
        BindingResult bindingResult = (BindingResult) errors;

        // 1. 기본 필드 데이터 추출 (코드, 카테고리)
        String archiveSetCode = params.getArchiveSetCode();
        String archiveSetCate = params.getArchiveSetCate();

        // [데이터 정합성 검증 1] 카테고리 타입과 입력된 코드의 접두어(Prefix) 매칭 확인
        if (archiveSetCate == null || !archiveSetCate.equals(IdentifyPrefix.getCodePrefix(archiveSetCode))) {
            // The field name is one string naming both inputs, so the mismatch is reported against
            // the code and category pair together.
            BindingErrorUtil.addError(bindingResult, "archiveSetCode, archiveSetCate", "선택한 기술 계층과 코드 형식이 맞지 않습니다.");
        }

        // 2. 계층 관계(Hierarchy) 논리 검증
        String archiveSetParent = params.getArchiveSetParent();

        // IdentifyPrefix Enum을 사용하여 현재 등록하려는 항목의 타입(컬렉션, 시리즈, 파일) 식별
        IdentifyPrefix currentPrefix = IdentifyPrefix.find(archiveSetCate);

        // [논리 검증 2] 컬렉션(최상위)은 부모를 가질 수 없음
        if (IdentifyPrefix.COLLECTION.equals(currentPrefix)) {
            // A null parent and an empty parent both count as "no parent", so either passes for a
            // collection.
            if (archiveSetParent != null && !archiveSetParent.isEmpty()) {
                BindingErrorUtil.addError(bindingResult, "archiveSetParent", "컬렉션은 상위 계층을 가질 수 없습니다.");
            }
        }
        // 컬렉션이 아닌 경우 상위 계층이 입력되었을 때 계층 규칙 검증
        else {
            // 2-1. 상위 항목(Parent)의 타입 식별
            IdentifyPrefix parentPrefix = IdentifyPrefix.find(IdentifyPrefix.getCodePrefix(archiveSetParent));

            // A missing parent is accepted for every non-collection type. The hierarchy rules
            // below apply only when a parent code is given.
            if(archiveSetParent != null && !archiveSetParent.isEmpty()) {
                // 2-2. [계층 구조 규칙 검증] 현재 항목이 '시리즈(SERIES)'인 경우 -> 부모는 무조건 '컬렉션'이어야 함
                if (IdentifyPrefix.SERIES.equals(currentPrefix)) {
                    if (!IdentifyPrefix.COLLECTION.equals(parentPrefix)) {
                        BindingErrorUtil.addError(bindingResult, "archiveSetParent", "시리즈의 상위 계층은 반드시 컬렉션이어야 합니다.");
                    }
                }
                // 2-3. [계층 구조 규칙 검증] 현재 항목이 '파일(FILE)'인 경우 -> 부모는 무조건 '시리즈'여야 함
                else if (IdentifyPrefix.FILE.equals(currentPrefix)) {
                    // Levels cannot be skipped: a file placed directly under a collection is
                    // rejected just as any other non-series parent is.
                    if (!IdentifyPrefix.SERIES.equals(parentPrefix)) {
                        BindingErrorUtil.addError(bindingResult, "archiveSetParent", "파일의 상위 계층은 반드시 시리즈여야 합니다.");
                    }
                }
            }
        }

        // 3. 기본 필수 정보 검증 (날짜, 제목, 주제)
        // --------------------------------------------------------------------------

        // [등록일 검증]
        // 형식: YYYY-MM-DD
        String createAt = params.getCreateAt();
        // trim() makes a whitespace-only value count as missing.
        if (createAt == null || createAt.trim().isEmpty()) {
            BindingErrorUtil.addError(bindingResult, "createAt", "등록일을 입력해 주세요.");
        } else {
            // 날짜 형식 파싱 시도 (유효성 검사)
            try {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                // The value is parsed untrimmed, so " 2024-01-05" fails the format. Only the
                // format is checked and the parsed date is discarded.
                LocalDate.parse(createAt, formatter);
            } catch (DateTimeParseException e) {
                BindingErrorUtil.addError(bindingResult, "createAt", "등록일은 'YYYY-MM-DD' 형식이어야 합니다.");
            }
        }

        // [제목 검증] - 필수값, 100자 제한
        String archiveSetName = params.getArchiveSetName();
        if (archiveSetName == null || archiveSetName.trim().isEmpty()) {
            BindingErrorUtil.addError(bindingResult, "archiveSetName", "제목을 입력해 주세요.");
        }
        // This check is independent of the blank check and counts untrimmed characters. A
        // 101-space title therefore gets both messages; exactly 100 characters passes.
        if (archiveSetName != null && archiveSetName.length() > 100) {
            BindingErrorUtil.addError(bindingResult, "archiveSetName", "제목은 100자 이내로 입력해 주세요.");
        }

        // [주제(EventTheme) 검증] - 필수값
        String eventTheme = params.getEventTheme();
        if (eventTheme == null || eventTheme.trim().isEmpty()) {
            BindingErrorUtil.addError(bindingResult, "eventTheme", "주제를 선택하세요.");
        }

        // 4. 파일 업로드 검증 (썸네일)
        // --------------------------------------------------------------------------
        // 썸네일 이미지는 선택사항이므로 null이거나 비어 있으면 검사를 건너뜀
        MultipartFile file = params.getThumnailFile();
        // The thumbnail is optional, so a null or empty file (a field sent with no file chosen)
        // skips both the extension and size checks.
        if (file != null && !file.isEmpty()) {
            // [파일 확장자 검증] 대소문자 구분 없음, 여러 가지 포맷 허용
            List<String> allowedExtensions = Arrays.asList("jpg", "jpeg", "png");
            // Only the text after the last dot counts. "photo.PNG" gives "PNG", which matches
            // after lowercasing; a name with no dot gives null and is rejected.
            String extension = org.springframework.util.StringUtils.getFilenameExtension(file.getOriginalFilename());
            if (extension == null || !allowedExtensions.contains(extension.toLowerCase())) {
                BindingErrorUtil.addError(bindingResult, "thumnailFile", "JPG, PNG 파일만 업로드할 수 있습니다.");
            }

            // [파일 용량 검증] 최대 2MB 제한
            // 2 * 1024 * 1024 = 2,097,152 bytes. A file of exactly that size passes.
            if (file.getSize() > AttachFilePolicy.MAX_ITEM_SET_FILE_SIZE) {
                // The MB figure in the message is derived from the same constant, so changing the
                // limit keeps the text in step.
                BindingErrorUtil.addError(bindingResult, "thumnailFile", (AttachFilePolicy.MAX_ITEM_SET_FILE_SIZE / (1024 * 1024)) + "MB 이하의 파일만 업로드할 수 있습니다.");
            }
        }

        // 5. 서비스 공개 여부 확인
        // --------------------------------------------------------------------------
        // Y(공개) 또는 N(비공개) 중 하나가 반드시 선택되어야 함
        String serviceOpenYn = params.getServiceOpenYn();
        // Case is ignored, so "y" and "n" are accepted. A null value fails both comparisons and is
        // reported as unselected.
        if (!"Y".equalsIgnoreCase(serviceOpenYn) && !"N".equalsIgnoreCase(serviceOpenYn)) {
            BindingErrorUtil.addError(bindingResult, "serviceOpenYn", "서비스 공개 여부를 선택해 주세요.");
        }
    }
}
