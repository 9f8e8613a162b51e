/*
 * Advice for MVC controllers. It puts the request context path into every model as ctx and turns
 * IllegalArgumentException into a 400 Thymeleaf error page. getView picks the template from the
 * status family and sets the message, statusCode and response status; the two wrappers only fix
 * the message text. GeneralRestControllerAdvice has the lower order value (0), so it takes
 * precedence wherever both advices apply.
 */
package eco.archivecms.global.handler;

import jakarta.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;

import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.servlet.ModelAndView;

@Slf4j
@Order(1)
@ControllerAdvice(annotations = Controller.class)
public class GeneralPageControllerAdvice {

  private static final String CLIENT_ERROR = "thymeleaf/error/error";
  private static final String SERVER_ERROR = "thymeleaf/error/server-error";

  /**
   * Runs before each handler method of advised controllers, so templates can build links from ctx.
   * An application deployed at the root yields an empty string.
   */
  @ModelAttribute(value = "ctx")
  public String getContextPath(HttpServletRequest request) {
    return request.getContextPath();
  }

  @ExceptionHandler(IllegalArgumentException.class)
  public ModelAndView handleIllegalArgumentException(IllegalArgumentException e) {
    log.info("GeneralPageControllerAdvice > IllegalArgumentException");
    log.error("IllegalArgumentException : {}", e.getMessage());

    // Example: BAD_REQUEST is 4xx, so the thymeleaf/error/error template is rendered with
    // statusCode 400.
    return getClientErrorView(HttpStatus.BAD_REQUEST);
  }

  /**
   * Statuses outside 4xx and 5xx are logged and shown with the client view. status is both the
   * model value statusCode and the response status.
   */
  private ModelAndView getView(String message, HttpStatus status) {
    ModelAndView returnView = new ModelAndView();
    if (status.is4xxClientError()) {
      returnView.setViewName(CLIENT_ERROR);
    } else if (status.is5xxServerError()) {
      returnView.setViewName(SERVER_ERROR);
    } else {
      log.error("Invalid HttpStatus : {}", status);
      returnView.setViewName(CLIENT_ERROR);
    }
    returnView.addObject("message", message);
    returnView.addObject("statusCode", status.value());
    // Makes the HTTP response carry the same code as the model instead of the default 200.
    returnView.setStatus(status);
    return returnView;
  }

  private ModelAndView getClientErrorView(HttpStatus status) {
    return getView("잘못된 요청입니다.", status);
  }

  private ModelAndView getServerErrorView(HttpStatus status) {
    return getView("일시적으로 이용할 수 없습니다.", status);
  }

}
