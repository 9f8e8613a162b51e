/*
 * Bean-validated input for creating or editing an authority, with a nested alias list built from
 * AuthorityAliasRequest rows.
 */
package eco.archivecms.domain.contents.model.authority.dto.request;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class
AuthorityInputRequest {
  @Size(max = 11, message = "참조 코드의 형식이 올바르지 않습니다.")
  @Size(min = 11, message = "참조 코드의 형식이 올바르지 않습니다.")
  @NotBlank(message = "참조 코드가 존재하지 않습니다.")
  private String athrKey;
  private String athrCate;
  /**
   * Must be non-blank and at most 30 characters; 31 characters fails validation.
   */
  @Size(max = 30, message = "전거 명칭은 30자 이내로 입력해주세요.")
  @NotBlank(message = "전거 명칭이 존재하지 않습니다.")
  private String athrName;
  private String athrNickEng;
  private String athrBirth;
  private String athrDeath;
  private String athrTeam;
  private String athrGender;
  private String athrDetail;
  private String athrInfo;
  private String athrTiCate;
  private String athrSpCate;
  private String eventTheme;
  private String athrEvStart;
  private String athrEvEnd;
  private String athrEvSite;
  private String useState;
  private String athrNickChn;
  /**
   * @Parameters: alias list [{ athrKey, athrAliasName, athrAliasEng, athrAliasChn }]
   */
  List<AuthorityAliasRequest> aliasList;
  private int rowIndex;
  private String regDate;
}
