/*
 * Unchecked exception with only a message, for a missing image.
 */
package eco.archivecms.global.exception;

public class ImageNotFound extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public ImageNotFound(String message) {
    super(message);
  }
}
