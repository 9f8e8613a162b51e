/*
 * Enumerates genders by single-letter value; find matches exactly and is case-sensitive.
 */
package eco.archivecms.global.type;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum Gender {
  M("M"),
  F("F");

  private final String value;

  /** null when the value is no gender. */
  public static Gender find(String value) {
    for (Gender gender : values()) {
      // Calling equals on the constant's value means a null input returns null instead of
      // throwing.
      if (gender.value.equals(value)) {
        return gender;
      }
    }
    return null;
  }
}
