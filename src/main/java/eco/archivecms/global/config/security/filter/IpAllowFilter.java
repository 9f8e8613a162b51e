/*
 * Servlet filter, run once per request, that lets a request continue only when IpAllowListService
 * accepts its remote address, and otherwise ends it with 403.
 */
package eco.archivecms.global.config.security.filter;

import eco.archivecms.global.config.security.service.IpAllowListService;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Refuses with 403 every request from an address that is not active on the IP allow list.
 */
@RequiredArgsConstructor
public class IpAllowFilter extends OncePerRequestFilter {

  private final IpAllowListService ipAllowListService;

  @Override
  protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
      throws ServletException, IOException {
    // getRemoteAddr is the direct peer's address; behind a proxy it is the proxy's address, not a
    // forwarded client address.
    if (!ipAllowListService.isAllowed(request.getRemoteAddr())) {
      response.sendError(HttpStatus.FORBIDDEN.value());
      // Returning without calling chain.doFilter stops every later filter and the controller.
      return;
    }
    chain.doFilter(request, response);
  }
}
