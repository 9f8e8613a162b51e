/*
 * Looks up a CMS admin by login id through CmsAdminService and wraps the result in a
 * CustomUserDetails. Spring Security then uses that object to check the password and to grant the
 * authorities.
 */
package eco.archivecms.global.config.security.user;

import eco.archivecms.global.config.security.domain.LoginResponse;
import eco.archivecms.global.config.security.service.CmsAdminService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CustomUserDetailsService implements UserDetailsService {

  private final CmsAdminService cmsAdminService;

  @Override
  public UserDetails loadUserByUsername(String inputId) throws UsernameNotFoundException {
    LoginResponse response = cmsAdminService.getCmsAdmin(inputId);

    // A null lookup result is the only not-found signal here. The exception message appends the
    // requested id directly, with no separator.
    if (response == null) {
      throw new UsernameNotFoundException("사용자 정보가 존재하지 않습니다." + inputId);
    }

    // Exactly one authority is granted, named by the stored role string as it is. Role checks made
    // with hasRole expect a ROLE_ prefix, and none is added here, so the stored value must already
    // carry it.
    List<GrantedAuthority> authorities = List.of(new SimpleGrantedAuthority(response.getCmsAdminRole()));

    return new CustomUserDetails(response, authorities);
  }

}
