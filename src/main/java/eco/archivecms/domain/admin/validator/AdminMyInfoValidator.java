/*
 * Checks the new password and its confirmation on an AdminDto before a password change, adding
 * errors to the binding result rather than throwing. Unlike the account-form checks, the length
 * and composition rules run on the untrimmed value and do not depend on each other, so one input
 * can collect several errors on changePasswd.
 */
package eco.archivecms.domain.admin.validator;

import eco.archivecms.domain.admin.model.AdminDto;
import eco.archivecms.global.utils.spring.BindingErrorUtil;

import lombok.NoArgsConstructor;
import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * 계정정보관리 유효성 검증 Validator
 */
@Component
@NoArgsConstructor
public class AdminMyInfoValidator implements Validator {

    @Override
    public boolean supports(@NonNull Class<?> clazz) {
        return AdminDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(@NonNull Object target, @NonNull Errors errors) {

        AdminDto params = (AdminDto) target;
        BindingResult bindingResult = (BindingResult) errors;

        String changePassword = params.getChangePasswd();
        String changePasswordCheck = params.getChangePasswdCheck();
        // 1. 비밀번호 검사(서버 쪽 검증)
        if (changePassword == null || changePassword.trim().isEmpty()) {
            BindingErrorUtil.addError(bindingResult, "changePasswd", "비밀번호를 입력해 주세요.");
        }

        // 값이 없으면 이후 검사는 불가
        if (changePassword == null) {
            // Only null stops here; a blank value goes on, so three spaces get the empty, length
            // (3 < 8) and composition errors together.
            return;
        }

        // 길이 확인
        if (changePassword.length() < 8 || changePassword.length() > 30) {
            BindingErrorUtil.addError(bindingResult, "changePasswd", "비밀번호는 8~30자리로 입력해 주세요.");
        }

        boolean hasLetter  = changePassword.matches(".*[a-zA-Z].*");   // 영문
        boolean hasNumber  = changePassword.matches(".*[0-9].*");     // 숫자
        // Any character outside ASCII letters and digits satisfies this, including a space.
        boolean hasSpecial = changePassword.matches(".*[^a-zA-Z0-9].*");       // 특수문자(영문,숫자 제외 전부)

        if (!hasLetter || !hasNumber || !hasSpecial) {
            BindingErrorUtil.addError(bindingResult, "changePasswd", "비밀번호는 영문 + 숫자 + 특수문자 조합으로 입력해 주세요.");
        }

        // 2. 새 비밀번호 <-> 확인 비밀번호 검사
        if (changePasswordCheck != null && !changePassword.equals(changePasswordCheck)) {
            // A null confirmation skips the comparison, so no mismatch error is reported when it
            // is missing.
            BindingErrorUtil.addError(bindingResult, "changePasswdCheck", "새 비밀번호와 확인 비밀번호가 일치하지 않습니다.");
        }
    }
}
