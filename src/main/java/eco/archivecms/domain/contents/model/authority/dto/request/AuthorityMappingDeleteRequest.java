/*
 * Wraps a list of authority-to-item mappings, each an athrKey and itemCode pair.
 */
package eco.archivecms.domain.contents.model.authority.dto.request;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthorityMappingDeleteRequest {
  private List<AuthorityItemMapping> mappingList;
}
