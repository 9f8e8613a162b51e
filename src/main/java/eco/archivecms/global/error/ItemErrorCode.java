/*
 * Catalogue of item-related errors, each pairing an HTTP status, a short code string and a Korean
 * user message. ItemException takes a constant and passes the constant's name and message up to
 * BusinessException.
 */
package eco.archivecms.global.error;

import lombok.Getter;

import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;

@Getter
public enum ItemErrorCode {

  TEST(HttpStatus.INTERNAL_SERVER_ERROR, "T001", "business exception test"),
  // 내부 문제 관련 에러
  E500_INTERNAL_SERVER_ERROR(HttpStatus.INTERNAL_SERVER_ERROR, "ISE000", "서버 내부 오류입니다."),
  E400_BAD_REQUEST(HttpStatus.BAD_REQUEST, "BR000", "잘못된 요청입니다."),
  // 아이템
  NOT_FOUND_ITEM(HttpStatus.NOT_FOUND, "IT000", "존재하지 않는 아이템 입니다."),
  NOT_FOUND_ITEMS(HttpStatus.NOT_FOUND, "IT001", "존재하지 않는 아이템이 포함되어 있습니다."),
  /**
   * Statuses do not follow the code prefix: IT002 and IT003 report 404, while IT004 and IT005
   * report 400.
   */
  ALREADY_DELETED_ITEMS(HttpStatus.NOT_FOUND, "IT002", "이미 삭제된 아이템이 포함되어 있습니다."),
  HIERARCHY_LINKED_ITEMS(HttpStatus.NOT_FOUND, "IT003", "계층 연결된 아이템이 포함되어 있습니다."),
  // 아이템 계층 관련
  ALREADY_MAPPED_FILE_CODE(HttpStatus.BAD_REQUEST, "IT004", "이미 연결된 상위 계층입니다."),
  HIERARCHY_LINKED_PARENT_ITEMS(
      HttpStatus.BAD_REQUEST, "IT005",
      "연결된 상위계층을 먼저 연결해제 후 삭제해주세요."
  ),
  /**
   * The lone semicolon ends the constant list, which lets the last constant keep a trailing comma.
   */
  ;

  private final HttpStatusCode statusCode;
  private final String code;
  private final String message;

  ItemErrorCode(
      HttpStatusCode statusCode,
      String code,
      String message
  ) {
    this.statusCode = statusCode;
    this.code = code;
    this.message = message;
  }
}
