package eco.archivecms.global.config.security.provider;

import eco.archivecms.global.config.security.service.CmsAdminService;
import eco.archivecms.global.config.security.token.CustomAuthenticationToken;
import eco.archivecms.global.config.security.user.CustomUserDetails;

import lombok.RequiredArgsConstructor;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

// UserDetailsService, PasswordEncoder, CmsAdminService를 주입받는 생성자 생성
@Component(value = "customAuthenticationProvider")
@RequiredArgsConstructor
public class CustomAuthenticationProvider implements AuthenticationProvider {

    private final UserDetailsService customUserDetailsService;
    private final PasswordEncoder passwordEncoder;
    private final CmsAdminService cmsAdminService;

    /**
     * 인증 절차(아이디, 비밀번호 일치 여부 확인 등)를 구현한다.
     * @param authentication
     * @return
     * @throws AuthenticationException
     */
    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        /*
            CustomAuthenticationFilter에서 전달받은 인증용 객체(=authentication)으로부터
            데이터를 추출
         */
        String inputId = authentication.getName();
        String inputPasswd = authentication.getCredentials().toString();

        // UserDetailsService를 통하여 DB에서 사용자가 로그인 페이지에 입력한 id로 사용자 정보를 조회
        CustomUserDetails userDetails = (CustomUserDetails) customUserDetailsService.loadUserByUsername(inputId);

        // 사용자가 입력한 비밀번호를 암호화한 값과 DB에서 가져온 비밀번호를 비교
        if(!passwordEncoder.matches(inputPasswd, userDetails.getPassword())) {
            throw new BadCredentialsException("비밀번호가 일치하지 않습니다.");
        }

        /*
            Authentication 객체 반환(권한 정보 포함)
            principle: 일반적으로 사용자의 아이디
            credentials: 일반적으로 사용자의 비밀번호
        */
        cmsAdminService.updateLoginDate(userDetails.getResponse().getCmsAdminKey());
        cmsAdminService.updateLoginCount(userDetails.getResponse().getCmsAdminKey());

        return new CustomAuthenticationToken(userDetails, null, userDetails.getAuthorities());
    }

    /**
     * AuthenticationManager가 해당 Provider로 접근할 수 있도록 허용함.
     * @param authentication
     * @return
     */
    @Override
    public boolean supports(Class<?> authentication) {
        // 해당 Provider가 처리할 수 있는 Authentication 클래스 지정
        return CustomAuthenticationToken.class.isAssignableFrom(authentication);
    }

}
