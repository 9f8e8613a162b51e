/*
 * Validates an IpDto from the allowed-access IP form, recording errors on the binding result for
 * the address and the active flag. Besides checking, it normalizes a valid active flag in place,
 * so later code sees exactly "Y" or "N".
 */
package eco.archivecms.domain.admin.validator;

import eco.archivecms.domain.admin.model.IpDto;
import eco.archivecms.global.utils.spring.BindingErrorUtil;

import java.util.Locale;

import lombok.NoArgsConstructor;

import org.apache.commons.validator.routines.InetAddressValidator;
import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * 접속 IP 관리 Validator
 */
@Component
@NoArgsConstructor
public class IpConfigInputValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        return IpDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {

        IpDto params = (IpDto) target;
        BindingResult bindingResult = (BindingResult) errors;

        // 접속 IP 검사
        String inputIp = params.getIpAddr();
        if (inputIp == null || inputIp.isBlank()) {
            BindingErrorUtil.addError(bindingResult, "ipAddr", "IP를 입력해 주세요.");
        } else if (!isValidIp(inputIp.trim())) {
            // The address is checked on a trimmed copy, so surrounding spaces pass here while the
            // DTO keeps the untrimmed value.
            BindingErrorUtil.addError(bindingResult, "ipAddr", "유효한 IPv4 또는 IPv6 주소를 입력해 주세요.");
        }

        // 사용 여부 검사
        String inputActiveYn = params.getActiveYn();
        if (inputActiveYn == null || inputActiveYn.isBlank()) {
            BindingErrorUtil.addError(bindingResult, "activeYn", "활성화 여부를 선택해 주세요.");
        } else {
            // Trimming and uppercasing with the root locale avoids locale-specific case rules: " y
            // " becomes "Y" and is written back at the setter below, and any rejected value is
            // left as it was.
            String yn = inputActiveYn.trim().toUpperCase(Locale.ROOT);
            if (!yn.equals("Y") && !yn.equals("N")) {
                BindingErrorUtil.addError(bindingResult, "activeYn", "활성화 여부 값은 Y 또는 N 이어야 합니다.");
            } else {
                params.setActiveYn(yn);
            }
        }
    }

    /**
     * IP 형식 유효성 검사 (IPv4, IPv6 모두 가능)
     *
     * @param ip 검사할 IP 문자열
     * @return 유효하면 true
     */
    private static boolean isValidIp(String ip) {
        // An address passes if it is an IPv4 or an IPv6 literal; host names fail both checks.
        InetAddressValidator v = InetAddressValidator.getInstance();
        return v.isValidInet4Address(ip) || v.isValidInet6Address(ip);
    }
}
