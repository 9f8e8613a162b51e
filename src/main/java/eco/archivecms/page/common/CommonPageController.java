/*
 * Exposes the shared layout pieces (layout, head, header, navigation, footer) and two sample pages
 * as separate GET endpoints, so each piece can be opened on its own. Every handler returns a fixed
 * view name and adds no model data.
 */
package eco.archivecms.page.common;

import eco.archivecms.global.config.spring.annotation.PageController;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;

@Slf4j
@PageController
public class CommonPageController {

    /**
     * 공통 레이아웃 페이지 보여주기
     */
    @GetMapping("/common/layout")
    public String layout() {
        return "thymeleaf/common/layout";
    }

    /**
     * Head 페이지 보여주기
     */
    @GetMapping("/common/head")
    public String head() {
        return "thymeleaf/common/head";
    }

    /**
     * Header 페이지 보여주기
     */
    @GetMapping("/common/header")
    public String header() {
        return "thymeleaf/common/header";
    }

    /**
     * 네비게이션 바 페이지 보여주기
     */
    @GetMapping("/common/nav")
    public String nav() {
        // Unlike every other name returned here, this one carries no thymeleaf/ directory prefix.
        return "nav_back";
    }

    /**
     * Footer 페이지 보여주기
     */
    @GetMapping("/common/footer")
    public String footer() {
        return "thymeleaf/common/footer";
    }

    /**
     * Test 보여주기
     */
    @GetMapping("/sample")
    public String sample() {
        return "thymeleaf/sample";
    }

    /**
     * Test 보여주기
     */
    @GetMapping("/media")
    public String sampleMediaTest() {
        // Logs one info line per request to /media, recording only the handler name and not the
        // request details.
        log.info("sampleMediaTest");
        return "thymeleaf/pages/media";
    }

}
