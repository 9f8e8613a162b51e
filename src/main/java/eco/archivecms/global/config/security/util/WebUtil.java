/*
 * Detects AJAX calls by the X-Requested-With header; a missing header or any other value gives
 * false.
 */
package eco.archivecms.global.config.security.util;

import jakarta.servlet.http.HttpServletRequest;

public final class WebUtil {

  private WebUtil() {
  }

  public static boolean isAjaxRequest(HttpServletRequest request) {
    return "XMLHttpRequest".equals(request.getHeader("X-Requested-With"));
  }
}
