/*
 * ResponseEntity for success answers: either a RestResponseBody sent with status 200, or a status
 * alone with no body.
 */
package eco.archivecms.global.commodel.http;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class RestResponse extends ResponseEntity<RestResponseBody<?>> {

  public RestResponse(HttpStatus status) {
    super(status);
  }

  public RestResponse(RestResponseBody<?> body) {
    super(body, HttpStatus.OK);
  }
}
