/*
 * Validates an AdminDto from the account create or edit form. Failures are recorded as messages on
 * the binding result rather than thrown. The id, name, password and role are each checked on their
 * own, blank first and then format, so one call can report up to four errors, at most one per
 * field. Spring calls supports to pick this validator for AdminDto and its subclasses, then calls
 * validate.
 */
package eco.archivecms.domain.admin.validator;

import eco.archivecms.domain.admin.model.AdminDto;
import eco.archivecms.global.utils.spring.BindingErrorUtil;

import java.util.Arrays;
import java.util.List;

import lombok.NoArgsConstructor;
import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * 관리자 계정 등록/수정 검증 Validator
 */
@Component
@NoArgsConstructor
public class AdminInputValidator implements Validator {

    @Override
    public boolean supports(@NonNull Class<?> clazz) {
        return AdminDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(@NonNull Object target, @NonNull Errors errors) {

        AdminDto params = (AdminDto) target;
        // The cast needs the Errors passed in to be a BindingResult, as it is during Spring MVC
        // data binding; any other Errors implementation throws ClassCastException.
        BindingResult bindingResult = (BindingResult) errors;

        // CMS ID 검사
        String inputCmsId = params.getCmsAdminId();
        if (inputCmsId == null || inputCmsId.trim().isEmpty()) {
            BindingErrorUtil.addError(bindingResult, "cmsAdminId", "아이디를 입력해 주세요.");
        } else {
            // The id is matched untrimmed: "admin01" passes, while "Admin" fails on the uppercase
            // letter and "ab" fails for having only two characters.
            if (!inputCmsId.matches("^[a-z0-9]{3,20}$")) {
                BindingErrorUtil.addError(bindingResult, "cmsAdminId", "아이디는 3~20자 및 영문소문자와 숫자로만 입력해 주세요.");
            }
        }

        // CMS 관리자명 검사
        String inputCmsName = params.getCmsAdminName();
        if (inputCmsName == null || inputCmsName.trim().isEmpty()) {
            BindingErrorUtil.addError(bindingResult, "cmsAdminName", "이름을 입력해 주세요.");
        } else {
            if (inputCmsName.trim().length() > 10) {
                BindingErrorUtil.addError(bindingResult, "cmsAdminName", "이름은 10자 이내로 입력해 주세요.");
            }
        }

        // 관리자 비밀번호 검사
        String inputPasswd = params.getCmsAdminPasswd();
        if (inputPasswd == null || inputPasswd.trim().isEmpty()) {
            BindingErrorUtil.addError(bindingResult, "cmsAdminPasswd", "비밀번호를 입력해 주세요.");
        } else {
            String passwd = inputPasswd.trim();

            // 길이 확인
            if (passwd.length() < 8 || passwd.length() > 30) {
                BindingErrorUtil.addError(bindingResult, "cmsAdminPasswd", "비밀번호는 8~30자리로 입력해 주세요.");
            } else {
                // Composition is checked only when the trimmed length is 8 to 30, so a password
                // gets at most one error; "abcdefg1!" passes, and "abcdefgh1" fails for having no
                // character outside letters and digits.
                boolean hasLetter  = passwd.matches(".*[a-zA-Z].*");   // 영문
                boolean hasNumber  = passwd.matches(".*[0-9].*");     // 숫자
                boolean hasSpecial = passwd.matches(".*[^a-zA-Z0-9].*");       // 특수문자(영문,숫자 제외 전부)

                if (!hasLetter || !hasNumber || !hasSpecial) {
                    BindingErrorUtil.addError(bindingResult, "cmsAdminPasswd", "비밀번호는 영문 + 숫자 + 특수문자 조합으로 입력해 주세요.");
                }
            }
        }

        // 관리자 유형 확인
        String inputAdminRole = params.getCmsAdminRole();
        if (inputAdminRole == null || inputAdminRole.trim().isEmpty()) {
            BindingErrorUtil.addError(bindingResult, "cmsAdminRole", "관리자 유형을 선택해 주세요.");
        } else {
            // The role is compared after trimming and is case-sensitive: " ROOT " is accepted,
            // "root" is rejected.
            List<String> validRoles = Arrays.asList("ROOT", "NORM");
            if (!validRoles.contains(inputAdminRole.trim())) {
                BindingErrorUtil.addError(bindingResult, "cmsAdminRole", "유효하지 않은 관리자 유형 입니다.");
            }
        }
    }
}
