/*
 * Holds the logged-in admin's key, id, stored password, name and role. Being Serializable, it can
 * be written with Java serialization.
 */
package eco.archivecms.global.config.security.domain;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 로그인한 관리자 정보 (CmsAdminMapper.getCmsAdmin)
 */
@Getter
@Setter
public class LoginResponse implements Serializable {

  /**
   * A fixed version id keeps serialized copies readable while the fields stay compatible.
   */
  private static final long serialVersionUID = 1L;

  private Long cmsAdminKey;
  private String cmsAdminId;
  private String cmsAdminPasswd;
  private String cmsAdminName;
  private String cmsAdminRole;
}
