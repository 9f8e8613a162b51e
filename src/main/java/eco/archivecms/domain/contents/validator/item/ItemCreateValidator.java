/*
 * Checks an ItemRequest for item creation by walking its nested lists one after another and
 * recording each problem on the BindingResult, so every error is collected in one pass instead of
 * stopping at the first. Errors on list elements use indexed paths such as
 * itemCreatorsList[1].creatorTypeCode, so each one binds to the matching nested form field.
 * Creators, storage locations and keywords must each have at least one entry. Parent codes,
 * sub-topics, sources and authorities are checked only when their list is not null. Length limits
 * come from ItemDBMaxConst.
 */
package eco.archivecms.domain.contents.validator.item;

import eco.archivecms.domain.contents.model.item.ItemDBMaxConst;
import eco.archivecms.domain.contents.model.item.request.ItemRequest;
import eco.archivecms.domain.contents.utils.CodeValidatorUtil;
import eco.archivecms.global.utils.object.EcoStringUtil;
import eco.archivecms.global.utils.spring.BindingErrorUtil;

import lombok.NoArgsConstructor;
import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
@NoArgsConstructor
public class ItemCreateValidator implements Validator {

    @Override
    public boolean supports(@NonNull Class<?> clazz) {
        // isAssignableFrom also accepts subclasses of ItemRequest, not only the exact class.
        return ItemRequest.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(@NonNull final Object target, @NonNull final Errors errors) {

        // 입력 데이터 캐스팅 및 초기화
        // params: 입력 데이터 객체, bindingResult: 바인딩 에러 저장소
        ItemRequest params = (ItemRequest) target;
        // The cast requires the caller to pass a BindingResult; any other Errors implementation
        // throws ClassCastException here.
        BindingResult bindingResult = (BindingResult) errors;

        // 1. [상위 계층 코드 목록 검증]
        // ---------------------------------------------------------------------------------------
        // 리스트가 존재할 경우에만 반복문 수행 (NPE 방지)
        if (params.getItemParentList() != null) {

            // 리스트 내의 각 부모 객체에 대해 검증 수행
            params.getItemParentList().forEach(parentItem -> {
                // The parent list as a whole is optional, but each entry present must carry a code
                // that is non-empty and passes CodeValidatorUtil.
                String parentCode = parentItem.getArchiveIdentifyCode();

                // 검증 1: 코드가 비어있지 않아야 함
                if (EcoStringUtil.isEmpty(parentCode)) {
                    // Every parent error is filed under the same unindexed field name, so several
                    // bad parents add several errors to archiveIdentifyCode rather than to
                    // separate indexed paths.
                    BindingErrorUtil.addError(bindingResult, "archiveIdentifyCode", "상위 계층 코드는 빈값이 아닌 값이어야 합니다.");
                }
                // 검증 2: 코드 형식이 유효해야 함
                else if (CodeValidatorUtil.isNotValidIdentifyCode(parentCode)) {
                    // The else-if means the format check runs only on non-empty codes; this
                    // addError overload also receives parentCode alongside the message.
                    BindingErrorUtil.addError(bindingResult, "archiveIdentifyCode", parentCode, "올바르지 않은 상위 계층 코드입니다.");
                }
            });
        }

        // 2. [부제 코드 목록 검증]
        // ---------------------------------------------------------------------------------------
        if (params.getItemSubTopicList() != null) {
            // 리스트 인덱스(i)를 사용하여 구체적인 항목 오류 메시지 생성
            for (int i = 0; i < params.getItemSubTopicList().size(); i++) {
                // Sub-topic codes are checked only for emptiness, with no length limit. For the
                // element at index 2 the field name becomes itemSubTopicList[2].subTopic.
                String subTopicCode = params.getItemSubTopicList().get(i).getSubTopic();
                // 필드명 포맷팅: itemSubTopicList[0].subTopic
                String fieldName = String.format("itemSubTopicList[%d].subTopic", i);

                if (EcoStringUtil.isEmpty(subTopicCode)) {
                    BindingErrorUtil.addError(bindingResult, fieldName, "부제 코드는 빈값이 아닌 값이어야 합니다.");
                }
            }
        }

        // 3. [생산자(저작자) 정보 검증]
        // ---------------------------------------------------------------------------------------
        if (params.getItemCreatorsList() != null && !params.getItemCreatorsList().isEmpty()) {
            // Reached only for a non-null, non-empty list; a null or empty list falls to the else
            // branch and adds one error on itemCreatorsList itself.
            for (int i = 0; i < params.getItemCreatorsList().size(); i++) {
                // 생산자 유형 코드 (필수)
                String creatorTypeCode = params.getItemCreatorsList().get(i).getCreatorTypeCode();
                String fieldName = String.format("itemCreatorsList[%d].creatorTypeCode", i);

                // A missing type code does not skip the detail-name check below, so both checks
                // can fail for the same element.
                if (EcoStringUtil.isEmpty(creatorTypeCode)) {
                    BindingErrorUtil.addError(bindingResult, fieldName, "생산자 코드는 빈값이 아닌 값이어야 합니다.");
                }

                // 생산자 상세명 (선택사항이지만 길이 제한 검사)
                String creatorDetailName = params.getItemCreatorsList().get(i).getCreatorDetailName();
                // The detail name is optional: null passes, and only a length strictly above
                // ITEM_CREATORS_DB_MAX fails, so a name exactly at the limit is accepted.
                if (creatorDetailName != null && creatorDetailName.length() > ItemDBMaxConst.ITEM_CREATORS_DB_MAX) {
                    String detailFieldName = String.format("itemCreatorsList[%d].creatorDetailName", i);
                    BindingErrorUtil.addError(bindingResult, detailFieldName, "생산자 상세명은 200자 이하로 입력해주세요.");
                }
            }
        } else {
            // 리스트 자체가 비어있어도 에러 처리 (생산자는 최소 1명 이상 필수)
            BindingErrorUtil.addError(bindingResult, "itemCreatorsList", "생산자 리스트는 필수 입니다.");
        }

        // 4. [원소장처(Original Storage Location) 검증]
        // ---------------------------------------------------------------------------------------
        if (params.getItemStorageLocationList() != null && !params.getItemStorageLocationList().isEmpty()) {
            // Storage locations follow the same pattern as creators: each location needs a code,
            // and its optional detail name is length-limited under its own indexed field path.
            for (int i = 0; i < params.getItemStorageLocationList().size(); i++) {
                // 저장소 위치 코드 (필수)
                String storeLocFieldName = String.format("itemStorageLocationList[%d].storageLocationCode", i);
                String storageLocCode = params.getItemStorageLocationList().get(i).getStorageLocationCode();

                if (EcoStringUtil.isEmpty(storageLocCode)) {
                    BindingErrorUtil.addError(bindingResult, storeLocFieldName, "원소장처 코드는 빈값이 아닌 값이어야 합니다.");
                }

                // 저장소 위치 상세명 (길이 제한 검사)
                String storeLocDetailFieldName = String.format("itemStorageLocationList[%d].originLocationDetailName", i);
                String storageLocDetailName = params.getItemStorageLocationList().get(i).getOriginLocationDetailName();

                // Null passes; the error is raised only when the length exceeds
                // ITEM_ORIGINAL_STORAGE_MAX.
                if (storageLocDetailName != null && storageLocDetailName.length() > ItemDBMaxConst.ITEM_ORIGINAL_STORAGE_MAX) {
                    BindingErrorUtil.addError(bindingResult, storeLocDetailFieldName, "원소장처 상세명은 200자 이하로 입력해주세요.");
                }
            }
        } else {
            // 원소장처 정보는 필수
            BindingErrorUtil.addError(bindingResult, "itemStorageLocationList", "원소장처 리스트는 필수 입니다.");
        }

        // 5. [키워드(Keyword) 검증]
        // ---------------------------------------------------------------------------------------
        if (params.getArchiveKeywordVoList() != null && !params.getArchiveKeywordVoList().isEmpty()) {
            // At least one keyword is required, and each keyword is checked for emptiness before
            // its length.
            for (int i = 0; i < params.getArchiveKeywordVoList().size(); i++) {
                String keywordField = String.format("archiveKeywordVoList[%d].keyword", i);
                String contents = params.getArchiveKeywordVoList().get(i).getKeyword();

                // The else-if keeps an empty keyword from also getting a length error, and it
                // ensures contents is non-null before length() is called.
                if (EcoStringUtil.isEmpty(contents)) {
                    BindingErrorUtil.addError(bindingResult, keywordField, "키워드는 빈값이 아닌 값이어야 합니다.");
                } else if (contents.length() > ItemDBMaxConst.ITEM_KEYWORD_MAX) {
                    // 키워드는 50자 초과 입력 불가
                    BindingErrorUtil.addError(bindingResult, keywordField, "키워드는 50자 이하로 입력해주세요.");
                }
            }
        } else {
            // 키워드는 최소 1개 이상 필수
            BindingErrorUtil.addError(bindingResult, "archiveKeywordVoList", "키워드 1개 이상 필수 입니다.");
        }

        // 6. [자료 출처 정보 검증]
        // ---------------------------------------------------------------------------------------
        if (params.getItemSourceList() != null) {
            // The source list is optional, but every entry given must have a name; its URL may be
            // left out.
            for (int i = 0; i < params.getItemSourceList().size(); i++) {
                // (1) 출처명 필수 검사
                String itemSourceNameField = String.format("itemSourceList[%d].itemSourceName", i);
                String itemSourceNameContents = params.getItemSourceList().get(i).getItemSourceName();

                // The name length is compared against ITEM_SOURCE_NAME_MAX only after the
                // emptiness check passes.
                if (EcoStringUtil.isEmpty(itemSourceNameContents)) {
                    BindingErrorUtil.addError(bindingResult, itemSourceNameField, "자료 출처명은 빈값이 아닌 값이어야 합니다.");
                } else if (itemSourceNameContents.length() > ItemDBMaxConst.ITEM_SOURCE_NAME_MAX) {
                    BindingErrorUtil.addError(bindingResult, itemSourceNameField, "자료 출처명 은 150자 이하로 입력해주세요.");
                }

                // (2) 출처 URL 길이 검사 (값이 있을 때만)
                String itemSourceUrlField = String.format("itemSourceList[%d].itemSourceUrl", i);
                String itemSourceUrlContents = params.getItemSourceList().get(i).getItemSourceUrl();

                // The emptiness test guards the length() call and lets a blank or missing URL
                // through.
                if (!EcoStringUtil.isEmpty(itemSourceUrlContents) && itemSourceUrlContents.length() > ItemDBMaxConst.ITEM_SOURCE_URL_MAX) {
                    BindingErrorUtil.addError(bindingResult, itemSourceUrlField, "자료 출처 URL 은 300자 이하로 입력해주세요.");
                }
            }
        }

        // 7. [전거/권한 정보(Authority) 검증]
        // ---------------------------------------------------------------------------------------
        if (params.getItemAuthorityList() != null) {
            // Authorities are optional: a null list is skipped by the outer check and an empty one
            // by the loop, but each entry present needs an athrKey.
            for (int i = 0; i < params.getItemAuthorityList().size(); i++) {
                String athrField = String.format("itemAuthorityList[%d].athrKey", i);
                String athrKey = params.getItemAuthorityList().get(i).getAthrKey();

                // 전거 타입 선택 여부 검사
                if (EcoStringUtil.isEmpty(athrKey)) {
                    BindingErrorUtil.addError(bindingResult, athrField, "전거 타입은 빈값이 아닌 값이어야 합니다.");
                }
            }
        }

    }
}
