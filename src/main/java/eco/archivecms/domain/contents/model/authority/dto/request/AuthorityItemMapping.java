/*
 * Pairs one authority key with one item code as a mapping entry.
 */
package eco.archivecms.domain.contents.model.authority.dto.request;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthorityItemMapping {
  private String athrKey;
  private String itemCode;
}
