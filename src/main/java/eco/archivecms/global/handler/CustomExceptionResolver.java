/*
 * Extends Spring MVC's DefaultHandlerExceptionResolver to log, at debug level, each exception it
 * is asked to resolve. It then hands the exception unchanged to the parent, which maps standard
 * Spring MVC exceptions to HTTP status codes or returns null so that later resolvers may try.
 */
package eco.archivecms.global.handler;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.DefaultHandlerExceptionResolver;

@Slf4j
@Component
public class CustomExceptionResolver extends DefaultHandlerExceptionResolver implements HandlerExceptionResolver {

  @Override
  public ModelAndView resolveException(@NonNull HttpServletRequest request,@NonNull HttpServletResponse response,
      Object handler,@NonNull Exception ex) {
    // The exception is passed as an extra argument after the three placeholders, so SLF4J also
    // logs its stack trace.
    log.debug("🚨 [DefaultHandlerExceptionResolver DETECTED] 요청 URI: {}, 상태 코드: {}, 예외: {}",
        request.getRequestURI(), response.getStatus(), ex.getMessage(), ex);

    return super.resolveException(request, response, handler, ex);  // ✅ 기본 처리 유지
  }
}
