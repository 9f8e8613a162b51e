package eco.archivecms.global.utils.spring;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

public final class BindingErrorUtil {

  private BindingErrorUtil() {
  }

  /** The field may be no property of the target (e.g. "startDate, endDate" or "list[2].name"). */
  public static void addError(BindingResult bindingResult, String field, String message) {
    bindingResult.addError(new FieldError(bindingResult.getObjectName(), field, message));
  }

  /** Same, keeping the rejected value. */
  public static void addError(BindingResult bindingResult, String field, Object rejectedValue, String message) {
    bindingResult.addError(new FieldError(bindingResult.getObjectName(), field, rejectedValue, false, null, null, message));
  }
}
