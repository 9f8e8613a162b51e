/*
 * Returns the IP configuration view name for GET /root/config/ip, without adding any model data.
 */
package eco.archivecms.page;

import eco.archivecms.global.config.spring.annotation.PageController;

import org.springframework.web.bind.annotation.GetMapping;

@PageController
public class ConfigPageController {

    @GetMapping("/root/config/ip")
    public String ipConfigPage(){
        return "thymeleaf/pages/config/ipconfig";
    }

}
