/*
 * Carries a list of authority keys for a multi-authority request.
 */
package eco.archivecms.domain.contents.model.authority.dto.request;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthorityListRequest {
  private List<String> athrKeyList;
}
