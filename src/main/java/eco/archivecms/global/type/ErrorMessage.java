/*
 * Fixed Korean texts for request and input errors, read through getMessage.
 */
package eco.archivecms.global.type;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ErrorMessage {
  INVALID_REQUEST("잘못된 요청입니다."),
  INVALID_INPUT_VALUE("입력값이 올바르지 않습니다.");

  private final String message;
}
