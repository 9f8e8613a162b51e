/*
 * Request row for one authority alias: athrKey, the athrAliasName, athrAliasEng and athrAliasChn
 * fields, and a rowIndex.
 */
package eco.archivecms.domain.contents.model.authority.dto.request;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthorityAliasRequest {
  /**
   * 권한 키 값
   */
  private String athrKey;
  private String athrAliasName;
  private String athrAliasEng;
  private String athrAliasChn;
  private int rowIndex;
}
