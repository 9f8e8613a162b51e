package eco.archivecms.global.commodel.http;

import eco.archivecms.global.commodel.Pagination;

import lombok.Builder;
import lombok.Getter;

/**
 * JSON body of every /api answer: {code, message, result, pagination}.
 */
@Getter
@Builder
public class RestResponseBody<T> {

  private String code;
  private String message;
  private T result;
  private Pagination pagination;

  public static <T> RestResponseBody<T> OK(T result) {
    return RestResponseBody.<T>builder().code("200").message("OK").result(result).build();
  }
}
