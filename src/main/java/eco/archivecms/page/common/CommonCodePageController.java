/*
 * Maps GET /common/code to one fixed Thymeleaf view name, adding no model attributes.
 */
package eco.archivecms.page.common;

import eco.archivecms.global.config.spring.annotation.PageController;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;

@Slf4j
@PageController
public class CommonCodePageController {

    /**
     * Code Test 보여주기
     */
    @GetMapping("/common/code")
    public String code() {
        return "thymeleaf/common/code";
    }

}
