/*
 * Date helpers that use the Asia/Seoul zone wherever a zone matters; every pattern argument goes
 * through DateTimeFormatter.ofPattern, so a bad pattern throws IllegalArgumentException.
 */
package eco.archivecms.global.utils.object;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public final class EcoDateUtil {

  /**
   * Today's date and Date conversion use this zone, not the JVM default, so results don't depend
   * on the server's zone setting.
   */
  private static final ZoneId SEOUL = ZoneId.of("Asia/Seoul");

  private EcoDateUtil() {
  }

  public static LocalDate getTodayINSeoul() {
    return LocalDate.now(SEOUL);
  }

  public static String toDateStrFromLocalDate(LocalDate date, String pattern) {
    return date.format(DateTimeFormatter.ofPattern(pattern));
  }

  public static LocalDate toLocalDateFromString(String date, String pattern) {
    // The text must match the whole pattern; anything else throws DateTimeParseException.
    return LocalDate.parse(date, DateTimeFormatter.ofPattern(pattern));
  }

  /** "yyyy-MM-dd" to the start of that day; a bad date throws DateTimeParseException. */
  public static LocalDateTime getDateTimeFromString(String date) {
    return LocalDate.parse(date, DateTimeFormatter.ISO_LOCAL_DATE).atStartOfDay();
  }

  public static String dateToString(LocalDateTime date, String pattern) {
    return date.format(DateTimeFormatter.ofPattern(pattern));
  }

  public static String dateToString(Date date, String pattern) {
    // The instant is shown as Seoul wall time (UTC+9), so an instant at midnight UTC formats with
    // hour 09.
    return dateToString(LocalDateTime.ofInstant(date.toInstant(), SEOUL), pattern);
  }
}
