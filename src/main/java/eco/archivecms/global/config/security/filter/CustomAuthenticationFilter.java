package eco.archivecms.global.config.security.filter;

import com.fasterxml.jackson.databind.ObjectMapper;

import eco.archivecms.global.config.security.domain.LoginDto;
import eco.archivecms.global.config.security.token.CustomAuthenticationToken;
import eco.archivecms.global.config.security.util.WebUtil;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.context.DelegatingSecurityContextRepository;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.security.web.context.RequestAttributeSecurityContextRepository;
import org.springframework.security.web.context.SecurityContextRepository;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.util.StringUtils;

/**
 * 사용자가 입력한 아이디와 비밀번호를 인증 토큰으로 변환한 뒤 AuthenticationManager로 전달  <br/>
 * (= 아이디와 비밀번호의 일치 여부 확인) <br/>
 * <br/>
 * 인증에 성공하면 인증 객체를 반환, 실패하면 예외를 발생 <br/>
 */
public class CustomAuthenticationFilter extends AbstractAuthenticationProcessingFilter {

    private final ObjectMapper objectMapper = new ObjectMapper();

    public CustomAuthenticationFilter(HttpSecurity http) {
        super(new AntPathRequestMatcher("/api/login", HttpMethod.POST.name()));
        setSecurityContextRepository(getSecurityContextRepository(http));
    }

    private SecurityContextRepository getSecurityContextRepository(HttpSecurity http) {
        // 기본 SecurityContextRepository 얻기
        SecurityContextRepository securityContextRepository = http.getSharedObject(SecurityContextRepository.class);
        // 기본 SecurityContextRepository가 없는 경우
        if(securityContextRepository == null) {
            // Request와 Session 방식 모두 사용 가능한 위임자 설정
            securityContextRepository = new DelegatingSecurityContextRepository(
                    new RequestAttributeSecurityContextRepository(),
                    new HttpSessionSecurityContextRepository()
            );
        }
        // 기본 SecurityContextRepository가 있는 경우 그거 사용
        return securityContextRepository;
    }

    /**
     * request body의 데이터 형식인 json을 읽어 인증 토큰을 만들고 인증을 요청한다.
     * @param request Servlet에서 생성되어 요청 처리 로직이 사용하는 데이터<br/>
     * (data, parameter, header 등의 객체...)
     * @param response Servlet에서 생성되어 요청처리 로직의 결과가 담기는 데이터 <br/>
     * (data, status, message 등을 포함하는 객체)
     * @return 인증된 authentication 객체
     */
    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException, IOException, ServletException {
        // POST 요청과 Ajax에 의한 요청만 허용
        if( !(HttpMethod.POST.name().equals(request.getMethod()) && WebUtil.isAjaxRequest(request)) ) {
            throw new IllegalArgumentException(request.getMethod() + ": 지원하지 않는 형식입니다.");
        }
        // ajax 요청의 body에 담겨있는 정보를 dto로 반환
        LoginDto loginDto = objectMapper.readValue(request.getReader(), LoginDto.class);
        if( !StringUtils.hasText(loginDto.getInputId()) || !StringUtils.hasText(loginDto.getInputPasswd())) {
            throw new AuthenticationServiceException("아이디와 비밀번호를 입력해주세요.");
        }
        CustomAuthenticationToken customAuthenticationToken = new CustomAuthenticationToken(loginDto.getInputId(), loginDto.getInputPasswd());
        // AuthenticationManager 호출 (-> AuthenticationProvider)
        return getAuthenticationManager().authenticate(customAuthenticationToken);
    }

}
