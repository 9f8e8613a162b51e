/*
 * Unchecked exception for failed database operations; GeneralRestControllerAdvice answers it with
 * a 500 response that carries its message.
 */
package eco.archivecms.global.exception;

public class SqlCRUDException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public SqlCRUDException(String message) {
    super(message);
  }

  public SqlCRUDException(String message, Throwable cause) {
    super(message, cause);
  }
}
