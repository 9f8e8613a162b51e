/*
 * Adapts a LoginResponse to Spring Security's UserDetails. The username, password and admin key
 * are read from the wrapped response on each call. The authorities are the list given at
 * construction, which CustomUserDetailsService builds from the admin role.
 */
package eco.archivecms.global.config.security.user;

import eco.archivecms.global.config.security.domain.LoginResponse;

import java.util.Collection;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

@Getter
@RequiredArgsConstructor
public class CustomUserDetails implements UserDetails {
  /**
   * Lombok's generated constructor takes its arguments in field order: the response first, then
   * the authorities.
   */
  private final LoginResponse response;
  private final List<GrantedAuthority> authorities; // 권한 정보

  @Override
  public Collection<? extends GrantedAuthority> getAuthorities() {
    return this.authorities;
  }

  public Long getCmsAdminKey() {
    return response.getCmsAdminKey();
  }

  @Override
  public String getUsername() {
    return response.getCmsAdminId();
  }

  public String getPassword() {
    return response.getCmsAdminPasswd();
  }
}
