/*
 * Login credential holder bound from JSON, with unknown properties ignored; it can be built
 * through Lombok's builder or either constructor.
 */
package eco.archivecms.global.config.security.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 로그인 요청 (JSON {inputId, inputPasswd}) and the parameter of CmsAdminMapper.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginDto {
  private String inputId;
  private String inputPasswd;
  private Long cmsAdminKey;
}
