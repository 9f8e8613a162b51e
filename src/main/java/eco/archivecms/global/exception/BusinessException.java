package eco.archivecms.global.exception;

import lombok.Getter;

/**
 * 업무 규칙 위반. The REST advice answers it with 409 and its error code, when one is set.
 */
@Getter
public class BusinessException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  private final String errorCode;

  public BusinessException(String message) {
    this(null, message);
  }

  public BusinessException(String errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }
}
