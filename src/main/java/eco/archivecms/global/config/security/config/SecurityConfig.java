package eco.archivecms.global.config.security.config;

import eco.archivecms.global.config.security.filter.CustomAuthenticationFilter;
import eco.archivecms.global.config.security.filter.IpAllowFilter;
import eco.archivecms.global.config.security.hierarchy.RoleHierarchyService;
import eco.archivecms.global.config.security.mapper.MapBasedUrlRoleMapper;
import eco.archivecms.global.config.security.provider.CustomAuthenticationProvider;
import eco.archivecms.global.config.security.service.CustomAuthorizationService;
import eco.archivecms.global.config.security.service.IpAllowListService;

import jakarta.servlet.DispatcherType;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.hierarchicalroles.RoleHierarchy;
import org.springframework.security.access.hierarchicalroles.RoleHierarchyImpl;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.authentication.logout.HttpStatusReturningLogoutSuccessHandler;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * Joins the security parts: JSON login at POST /api/login, the URL rules of
 * CustomAuthorizationService with the role hierarchy, logout and the IP allow list.
 */
@Configuration
public class SecurityConfig {

  @Bean
  public PasswordEncoder passwordEncoder() {
    return new BCryptPasswordEncoder();
  }

  @Bean
  public RoleHierarchy roleHierarchy(RoleHierarchyService roleHierarchyService) {
    // The hierarchy text is read once, when this singleton bean is created, so stored hierarchy
    // changes only apply after a context restart.
    return RoleHierarchyImpl.fromHierarchy(roleHierarchyService.findAllHierarchy());
  }

  @Bean
  public AuthenticationManager authenticationManager(CustomAuthenticationProvider customAuthenticationProvider) {
    // Only CustomAuthenticationProvider is consulted, so a token type it does not support cannot
    // authenticate.
    return new ProviderManager(customAuthenticationProvider);
  }

  @Bean
  public SecurityFilterChain securityFilterChain(HttpSecurity http, AuthenticationManager authenticationManager,
      AuthenticationFailureHandler customFailureHandler, IpAllowListService ipAllowListService) throws Exception {
    // The login filter is built with new rather than as a bean, so its manager and handlers must
    // be set here; without setAuthenticationManager it could not authenticate anyone.
    CustomAuthenticationFilter loginFilter = new CustomAuthenticationFilter(http);
    loginFilter.setAuthenticationManager(authenticationManager);
    loginFilter.setAuthenticationFailureHandler(customFailureHandler);
    // On success the client gets a JSON body with the default status 200 instead of a redirect.
    // The content type is set before getWriter so the UTF-8 charset applies.
    loginFilter.setAuthenticationSuccessHandler((request, response, authentication) -> {
      response.setContentType("application/json;charset=UTF-8");
      response.getWriter().write("{\"message\":\"OK\"}");
    });

    // The URL-to-role mapper is created directly, so the rules are fixed when the chain is built.
    CustomAuthorizationService authorizationService = new CustomAuthorizationService(new MapBasedUrlRoleMapper());

    http.csrf(AbstractHttpConfigurer::disable)
        .formLogin(AbstractHttpConfigurer::disable)
        .httpBasic(AbstractHttpConfigurer::disable)
        .authorizeHttpRequests(auth -> {
          // Error and forward dispatches pass through, so error pages and forwarded views are not
          // blocked a second time after the first request was already authorized.
          auth.dispatcherTypeMatchers(DispatcherType.ERROR, DispatcherType.FORWARD).permitAll();
          // Opening /login and /error keeps the /login entry point from redirecting into a loop.
          auth.requestMatchers("/login", "/error").permitAll();
          // Rules are added in the map's iteration order, and the first matching rule wins, so
          // that order decides the outcome when patterns overlap. The value "permitAll()" is a
          // marker for open access; any other value is used as a required authority name.
          authorizationService.getUrlRoleMappings().forEach((url, role) -> {
            if ("permitAll()".equals(role)) {
              auth.requestMatchers(url).permitAll();
            } else {
              auth.requestMatchers(url).hasAuthority(role);
            }
          });
        })
        .addFilterAt(loginFilter, UsernamePasswordAuthenticationFilter.class)
        .addFilterBefore(new IpAllowFilter(ipAllowListService), UsernamePasswordAuthenticationFilter.class)
        .exceptionHandling(e -> e
            .defaultAuthenticationEntryPointFor(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED),
                new AntPathRequestMatcher("/api/**"))
            .defaultAuthenticationEntryPointFor(new LoginUrlAuthenticationEntryPoint("/login"),
                new AntPathRequestMatcher("/**")))
        .logout(logout -> logout.logoutRequestMatcher(new AntPathRequestMatcher("/api/logout"))
            .logoutSuccessHandler(new HttpStatusReturningLogoutSuccessHandler()));
    return http.build();
  }
}
