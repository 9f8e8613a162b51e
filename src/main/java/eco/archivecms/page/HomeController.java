/*
 * Maps both / and the path in server.servlet.context-path, a placeholder Spring resolves, to the
 * index view.
 */
package eco.archivecms.page;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class HomeController {

    @GetMapping({"/", "${server.servlet.context-path}"})
    public String home() {
        return "thymeleaf/index";
    }

}
