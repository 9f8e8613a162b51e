/*
 * The login flow's own token type, behaving exactly like UsernamePasswordAuthenticationToken.
 */
package eco.archivecms.global.config.security.token;

import java.util.Collection;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class CustomAuthenticationToken extends UsernamePasswordAuthenticationToken {

  private static final long serialVersionUID = 1L;

  /** 인증 전 */
  public CustomAuthenticationToken(Object principal, Object credentials) {
    // The two-argument form leaves the token unauthenticated.
    super(principal, credentials);
  }

  /** 인증 후 */
  public CustomAuthenticationToken(Object principal, Object credentials,
      Collection<? extends GrantedAuthority> authorities) {
    // Passing authorities marks the token authenticated with them.
    super(principal, credentials, authorities);
  }
}
