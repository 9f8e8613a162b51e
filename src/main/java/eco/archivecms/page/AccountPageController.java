/*
 * Maps GET requests for the user's own info page and the account list to their Thymeleaf view
 * names, adding no model data.
 */
package eco.archivecms.page;

import eco.archivecms.global.config.spring.annotation.PageController;

import org.springframework.web.bind.annotation.GetMapping;

@PageController
public class AccountPageController {

    @GetMapping("/account/myInfo")
    public String myinfo() {
        return "thymeleaf/pages/account/myInfo";
    }

    @GetMapping("/account/list")
    public String accountList() {
        return "thymeleaf/pages/account/list";
    }

}
