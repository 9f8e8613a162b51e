/*
 * Wraps an ErrorBody in a Spring ResponseEntity, so an error answer carries a status with no body,
 * a message-only body or a prepared body.
 */
package eco.archivecms.global.commodel.http;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class RestErrorResponse extends ResponseEntity<ErrorBody<?>> {

  public RestErrorResponse(HttpStatus status) {
    super(status);
  }

  public RestErrorResponse(HttpStatus status, String message) {
    super(ErrorBody.builder().message(message).build(), status);
  }

  public RestErrorResponse(ErrorBody<?> body, HttpStatus status) {
    super(body, status);
  }
}
