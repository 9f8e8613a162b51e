package eco.archivecms.global.config.security.handler;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.stereotype.Component;

@Component(value = "customFailureHandler")
public class CustomAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler {

    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * 인증 실패의 원인에 따라 처리를 다르게 하기 위해 전달받은 예외를 분기 처리 함.
     * @param request Servlet에서 생성되어 요청 처리 로직이 사용하는 데이터<br/>
     * (data, parameter, header 등의 객체...)
     * @param response Servlet에서 생성되어 요청처리 로직의 결과가 담기는 데이터 <br/>
     * (data, status, message 등을 포함하는 객체)
     * @param exception 인증 실패 원인 예외
     */
    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {
        // json 형식으로 응답
        response.setStatus(HttpStatus.UNAUTHORIZED.value());
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());

        Map<String, Object> responseBody = new HashMap<>();
        String errorMessage = null;

        // 전달받은 예외가 비밀번호 불일치인 경우
        if(exception instanceof BadCredentialsException || exception instanceof UsernameNotFoundException) {
            errorMessage = "아이디 또는 비밀번호가 일치하지 않습니다.";
            responseBody.put("message", errorMessage);
        }
        // 아직 지정하지 않은 에러인 경우
        else {
            errorMessage = "로그인에 실패하였습니다. 다시 시도해주세요.";
            responseBody.put("message", errorMessage);
        }
        objectMapper.writeValue(response.getWriter(), responseBody);
    }
}
