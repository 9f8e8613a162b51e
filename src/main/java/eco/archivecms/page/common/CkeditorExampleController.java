/*
 * Serves three CKEditor example pages over GET. Each handler takes no input and returns a fixed
 * Thymeleaf view name without adding model data.
 */
package eco.archivecms.page.common;

import eco.archivecms.global.config.spring.annotation.PageController;

import org.springframework.web.bind.annotation.GetMapping;

/**
 * Ckeditor 예제 입니다.
 * */
@PageController(value = "/page/ckeditor")
public class CkeditorExampleController {

    @GetMapping
    public String ckeditor(){
        return "thymeleaf/ckeditor/ckeditor";
    }

    @GetMapping("/detail")
    public String ckeditorDetail(){
        return "thymeleaf/ckeditor/ckeditor-detail";
    }

    @GetMapping("/list")
    public String ckeditorList(){
        return "thymeleaf/ckeditor/ckeditor-list";
    }

}
