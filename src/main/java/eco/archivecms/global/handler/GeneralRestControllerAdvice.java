/*
 * Turns exceptions thrown from RestController handlers into RestErrorResponse bodies. Each handler
 * chooses an HTTP status and, where useful, a message, field errors or an error map built with
 * ErrorBody. Spring picks the handler whose declared exception type is closest to the thrown one,
 * so the specific handlers win over the Exception catch-all. ORDER 0 ranks this advice ahead of
 * GeneralPageControllerAdvice, which is Order(1).
 */
package eco.archivecms.global.handler;

import eco.archivecms.global.commodel.http.ErrorBody;
import eco.archivecms.global.commodel.http.RestErrorResponse;
import eco.archivecms.global.exception.BusinessException;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.exception.CustomNotfoundException;
import eco.archivecms.global.exception.ImageNotFound;
import eco.archivecms.global.exception.SqlCRUDException;
import eco.archivecms.global.type.ErrorMessage;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;

import java.io.FileNotFoundException;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.NoHandlerFoundException;
import org.springframework.web.servlet.resource.NoResourceFoundException;

/**
 * @RestController 어노테이션 붙은 모든 Controller
 * @see eco.archivecms.global.config.spring.annotation.PageController @PageController (for thymeleaf)
 */
@Slf4j
@Order(GeneralRestControllerAdvice.ORDER)
@RestControllerAdvice(annotations = RestController.class)
public class GeneralRestControllerAdvice {

  /**
   * Kept as a public constant so that the Order annotation above and any other code refer to the
   * same value.
   */
  public static final int ORDER = 0;

  /**
   * ServletException is the parent of several Spring MVC request exceptions. Any subtype without a
   * closer handler below, such as a missing request parameter, ends here as 400 with a generic
   * invalid-request message.
   */
  @ExceptionHandler(ServletException.class)
  @ResponseStatus(HttpStatus.BAD_REQUEST)
  public RestErrorResponse handleServletException(ServletException e, HttpServletRequest request) {
    log.error("🚨 [ServletException] 요청 URI: {}, 예외: {}", request.getRequestURI(), e.getMessage(), e);

    ErrorBody<String> errorBody = ErrorBody.<String>builder()
        .message(ErrorMessage.INVALID_REQUEST.getMessage()).build();
    return new RestErrorResponse(errorBody, HttpStatus.BAD_REQUEST);
  }

  // 필드 에러 처리
  @ExceptionHandler(BindException.class)
  public RestErrorResponse handleBindException(BindException e) {
    log.error("BindException", e);
    // The binding result's field errors go into the body, one per rejected field, next to a
    // generic invalid-input message.
    ErrorBody<String> errorBody = ErrorBody.builder()
        .message(ErrorMessage.INVALID_INPUT_VALUE.getMessage())
        .fieldErrors(e.getBindingResult().getFieldErrors())
        .build();
    return new RestErrorResponse(errorBody, HttpStatus.BAD_REQUEST);
  }
  // @RequestBody 유효성 검증 실패
  @ExceptionHandler(MethodArgumentNotValidException.class)
  public RestErrorResponse handleMethodArgumentNotValidException(MethodArgumentNotValidException e) {
    log.error("MethodArgumentNotValidException", e);
    ErrorBody<String> errorBody = ErrorBody.builder()
        .message(ErrorMessage.INVALID_INPUT_VALUE.getMessage())
        .fieldErrors(e.getBindingResult().getFieldErrors())
        .build();
    return new RestErrorResponse(errorBody, HttpStatus.BAD_REQUEST);
  }

  // 요청 파라미터 오류
  @ExceptionHandler(IllegalArgumentException.class)
  public RestErrorResponse handleIllegalArgumentException(IllegalArgumentException e) {
    log.info("GeneralRestControllerAdvice.handleIllegalArgumentException");
    log.error("IllegalArgumentException", e);
    // Unlike the page advice, this handler returns the exception's own message to the client.
    return new RestErrorResponse(HttpStatus.BAD_REQUEST, e.getMessage());
  }
  // 직접 정의한 IllegalArgumentException
  @ExceptionHandler(
      value = { CustomIllegalArgumentException.class })
  public RestErrorResponse handleCustomIllegalArgumentException(
      CustomIllegalArgumentException e)
  {
    log.error("CustomIllegalArgumentException", e);
    ErrorBody<Map<String,String>> errorBody;
    // errorResult is set only when the exception carries an error map; otherwise the body holds
    // just the message.
    if (e.getErrorMap() != null) {
      errorBody = ErrorBody.<Map<String, String>>builder()
          .message(e.getMessage()).errorResult(e.getErrorMap()).build();
    } else {
      errorBody = ErrorBody.<Map<String, String>>builder()
          .message(e.getMessage()).build();
    }
    return new RestErrorResponse(errorBody, HttpStatus.BAD_REQUEST);
  }

  // 직접 정의한 ImageNotFound
  @ExceptionHandler(ImageNotFound.class)
  public RestErrorResponse handleImageNotFound(ImageNotFound e) {
    log.warn("ImageNotFound {}", e.getMessage());
    // Logged at warn rather than error, and answered with 404 and the exception message.
    return new RestErrorResponse(HttpStatus.NOT_FOUND, e.getMessage());
  }

  // 잘못된 URI 요청
  @ExceptionHandler(NoHandlerFoundException.class)
  public RestErrorResponse handleNoHandlerFoundException(NoHandlerFoundException e) {
    log.error("NoHandlerFoundException", e);
    // The requested URL is logged on its own line; the client gets a fixed not-found message.
    log.error("Request Path : {}", e.getRequestURL());
    return new RestErrorResponse(HttpStatus.NOT_FOUND, "요청하신 페이지를 찾을 수 없습니다.");
  }
  // 파일을 찾을 수 없는 오류
  @ExceptionHandler(java.io.FileNotFoundException.class)
  public RestErrorResponse handleFileNotFoundException(FileNotFoundException e) {
    log.error("FileNotFoundException", e);
    return new RestErrorResponse(HttpStatus.NOT_FOUND, "파일을 찾을 수 없습니다.");
  }

  // 직접 정의한 NotfoundException
  @ExceptionHandler(value = { CustomNotfoundException.class })
  public RestErrorResponse handleCustomNotfoundException(CustomNotfoundException e) {
    log.error("CustomNotfoundException", e);
    return new RestErrorResponse(HttpStatus.NOT_FOUND, e.getMessage());
  }


  // Http Request Method Not Supported 예외 처리
  @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
  public RestErrorResponse handleHttpRequestMethodNotSupportedException(HttpRequestMethodNotSupportedException e) {
    log.error("HttpRequestMethodNotSupportedException", e);
    // The body carries only the 405 status, with no message.
    return new RestErrorResponse(HttpStatus.METHOD_NOT_ALLOWED);
  }

  @ExceptionHandler(BusinessException.class)
  public RestErrorResponse handleBusinessException(BusinessException e) {
    log.error("BusinessException", e);
    // The error code is added only when the exception has one. Every BusinessException,
    // ItemException included, is answered with 409 CONFLICT; the status stored in an ItemErrorCode
    // is not read here.
    ErrorBody.ErrorBodyBuilder<?> errorBodyBuilder = ErrorBody.builder().message(e.getMessage());
    if (e.getErrorCode() != null) {
      errorBodyBuilder.errorCode(e.getErrorCode());
    }
    return new RestErrorResponse(errorBodyBuilder.build(), HttpStatus.CONFLICT);
  }

  @ExceptionHandler(HttpMediaTypeNotSupportedException.class)
  public RestErrorResponse handleHttpMediaTypeNotSupportedException(HttpMediaTypeNotSupportedException e) {
    log.error("HttpMediaTypeNotSupportedException", e);
    return new RestErrorResponse(HttpStatus.UNSUPPORTED_MEDIA_TYPE);
  }

  // 정적 리소스를 찾을 수 없는 경우 처리
  @ExceptionHandler(NoResourceFoundException.class)
  @ResponseStatus(HttpStatus.NOT_FOUND)
  public ResponseEntity<?> handleNoResourceFoundException(NoResourceFoundException e) {
    log.error("NoResourceFoundException", e);
    return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
  }

  /**
   * Catch-all for any exception without a closer handler. The exception is logged, but only the
   * 500 status is returned, with no message.
   */
  @ExceptionHandler(value = { Exception.class })
  public RestErrorResponse handleException(Exception e) {
    log.error("Exception", e);
    return new RestErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR);
  }

  // SQL CRUD 예외 처리
  @ExceptionHandler(value = { SqlCRUDException.class })
  public RestErrorResponse handleSqlCRUDException(SqlCRUDException e) {
    log.error("SqlCRUDException", e);
    return new RestErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage());
  }
}
