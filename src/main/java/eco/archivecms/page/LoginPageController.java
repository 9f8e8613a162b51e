/*
 * Returns the login view for GET /login, registered as a plain Spring controller.
 */
package eco.archivecms.page;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * 로그인 컨트롤러
 **/
@Controller
public class LoginPageController {

  @GetMapping("/login")
  public String login() {
    return "thymeleaf/pages/login/login";
  }

}
