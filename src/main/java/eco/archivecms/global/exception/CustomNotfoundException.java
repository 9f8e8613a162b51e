/*
 * Unchecked exception that Spring MVC answers with 404 through @ResponseStatus, unless another
 * handler maps it.
 */
package eco.archivecms.global.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class CustomNotfoundException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public CustomNotfoundException(String message) {
    super(message);
  }
}
