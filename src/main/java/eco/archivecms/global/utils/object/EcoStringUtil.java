/*
 * Static string helpers for request values and display: emptiness and digit checks, lenient URL
 * decoding, character stripping, zero padding, size text and Base64 decoding as UTF-8.
 */
package eco.archivecms.global.utils.object;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class EcoStringUtil {

  private EcoStringUtil() {
  }

  /** null or "" */
  public static boolean isEmpty(String str) {
    return str == null || str.isEmpty();
  }

  /** Digits only, short enough for Integer.parseInt. */
  public static boolean isNumeric(String str) {
    // At most nine digits, because ten can exceed Integer.MAX_VALUE (2147483647); "0123" passes,
    // while "-1" and "" fail.
    return str != null && str.matches("\\d{1,9}");
  }

  /** The text as is when it is no valid URL encoding. */
  public static String urlDecode(String str) {
    try {
      // Also turns "+" into a space; only a malformed "%" sequence reaches the catch.
      return URLDecoder.decode(str, StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return str;
    }
  }

  /** Keeps letters (Korean too) and digits. */
  public static String removeAllSpecialCharacter(String str) {
    return str == null ? null : str.replaceAll("[^A-Za-z0-9가-힣]", "");
  }

  /**
   * Pads on the left and never cuts: ("7", 3) → "007", ("1234", 3) stays "1234", and null gives
   * only zeros.
   */
  public static String LpadZero(String str, int length) {
    StringBuilder sb = new StringBuilder(str == null ? "" : str);
    while (sb.length() < length) {
      sb.insert(0, '0');
    }
    return sb.toString();
  }

  /** e.g. 209715200 → "200MB" */
  public static String fileSizeToString(long size) {
    String[] units = {"B", "KB", "MB", "GB", "TB"};
    double value = size;
    int unit = 0;
    while (value >= 1024 && unit < units.length - 1) {
      value /= 1024;
      unit++;
    }
    // Whole values drop the decimals: 209715200 / 1024 / 1024 = 200.0 → "200MB", while 1536 → 1.5
    // → "1.5KB"; unlike FileUtils.getSizeForHuman, there is no space before the unit.
    String number = value == Math.floor(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    return number + units[unit];
  }

  public static String toDecodingBase64(String str) {
    // Invalid Base64 throws IllegalArgumentException, and the decoded bytes are read as UTF-8.
    return new String(Base64.getDecoder().decode(str), StandardCharsets.UTF_8);
  }
}
