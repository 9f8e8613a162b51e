package eco.archivecms.global.commodel.http;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

import org.springframework.validation.FieldError;

/**
 * JSON body of an error answer.
 */
@Getter
@Builder
public class ErrorBody<T> {

  private String message;
  private String errorCode;
  private List<FieldError> fieldErrors;
  private T errorResult;

  /** Raw, so that {@code ErrorBody<String> b = ErrorBody.builder()...build()} compiles. */
  @SuppressWarnings("rawtypes")
  public static ErrorBodyBuilder builder() {
    return new ErrorBodyBuilder();
  }
}
