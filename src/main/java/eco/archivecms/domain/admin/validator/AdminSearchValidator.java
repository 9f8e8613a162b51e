/*
 * Validates the registration-date range of an admin list search. An error is added to the binding
 * result only when both bounds are present and either one fails to parse or the start falls after
 * the end.
 */
package eco.archivecms.domain.admin.validator;

import eco.archivecms.domain.admin.model.AdminDto;
import eco.archivecms.global.utils.spring.BindingErrorUtil;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

import lombok.NoArgsConstructor;
import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * 관리자 목록 검색 Validator
 */
@Component
@NoArgsConstructor
public class AdminSearchValidator implements Validator {

    @Override
    public boolean supports(@NonNull Class<?> clazz) {
        return AdminDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(@NonNull Object target, @NonNull Errors errors) {

        AdminDto params = (AdminDto) target;
        BindingResult bindingResult = (BindingResult) errors;

        String startDate = params.getStartDate();
        String endDate   = params.getEndDate();

        // 시작일과 종료일이 모두 입력된 경우에만 기간 검사
        if (startDate != null && !startDate.isBlank() && endDate != null && !endDate.isBlank()) {
            // LocalDate.parse expects ISO yyyy-MM-dd. A blank or missing bound skips this whole
            // check, which leaves the range open-ended.
            try {
                LocalDate start = LocalDate.parse(startDate);
                LocalDate end   = LocalDate.parse(endDate);

                // Equal start and end dates pass, since isAfter is strict.
                if (start.isAfter(end)) {
                    BindingErrorUtil.addError(bindingResult, "startDate, endDate", "등록일 검색 시작일은 종료일보다 이전이어야 합니다.");
                }
            } catch (DateTimeParseException e) {
                // A parse failure on either bound records one error under the combined key,
                // without saying which bound failed.
                BindingErrorUtil.addError(bindingResult, "startDate, endDate", "등록일 형식이 올바르지 않습니다.");
            }
        }
    }
}
