/*
 * IllegalArgumentException variant with a field-to-message map. Both constructors set errorMap to
 * null, so readers must allow for null.
 */
package eco.archivecms.global.exception;

import java.util.Map;

import lombok.Getter;

@Getter
public class CustomIllegalArgumentException extends IllegalArgumentException {

  private static final long serialVersionUID = 1L;

  private final Map<String, String> errorMap;

  public CustomIllegalArgumentException(String message) {
    super(message);
    this.errorMap = null;
  }

  public CustomIllegalArgumentException(String message, Throwable cause) {
    super(message, cause);
    this.errorMap = null;
  }
}
