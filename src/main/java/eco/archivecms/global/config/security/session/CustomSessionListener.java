/*
 * Registered as a Spring bean, it receives servlet session lifecycle events and prints a Korean
 * line to standard output when a session is created and again when it is destroyed.
 */
package eco.archivecms.global.config.security.session;

import jakarta.servlet.http.HttpSessionEvent;
import jakarta.servlet.http.HttpSessionListener;

import org.springframework.stereotype.Component;

@Component
public class CustomSessionListener implements HttpSessionListener {
  @Override
  public void sessionCreated(HttpSessionEvent se) {
    System.out.println("세션 생성됨");
  }

  @Override
  public void sessionDestroyed(HttpSessionEvent se) {
    System.out.println("세션 만료됨");
  }
}
