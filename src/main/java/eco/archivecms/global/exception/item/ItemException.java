package eco.archivecms.global.exception.item;

import eco.archivecms.global.error.ItemErrorCode;
import eco.archivecms.global.exception.BusinessException;

import java.util.List;

import lombok.Getter;

/**
 * 업무 로직 상 필요한 아이템 예외
 */
@Getter
public class ItemException extends BusinessException {
  private ItemErrorCode itemErrorCode;
  private List<String> linkedItemCodes;
  private List<String> archiveFileCodes;

  // 단순 메시지 생성자(무슨 오류인지만 출력)
  public ItemException(String errorMessage) {
    super(errorMessage);
  }

  // 에러 객체 생성자(어떤 종류의 오류가 발생했는지 출력)
  public ItemException(ItemErrorCode errorCode) {
    // Passes the constant's name, such as NOT_FOUND_ITEM, not its code field IT000.
    super(errorCode.name(), errorCode.getMessage());
    itemErrorCode = errorCode;
  }

  // 에러 코드와 메시지를 직접 지정하는 생성자
  public ItemException(ItemErrorCode errorCode, String message) {
    super(message);
    itemErrorCode = errorCode;
  }

  // 연결된 아이템 코드를 포함한 예외 생성자
  public ItemException(ItemErrorCode errorCode, List<String> linkedItemCodes) {
    // The list's toString is embedded: codes A1 and B2 give "...: [A1, B2]", and a null list
    // prints null.
    super(errorCode.name(),
        String.format("%s - 연결된 아이템 코드: %s", errorCode.getMessage(), linkedItemCodes));
    this.itemErrorCode = errorCode;
    this.linkedItemCodes = linkedItemCodes;
  }
}
