/*
 * Provides test pages for error handling. The /ex-error/{status} handler throws for status 400 and
 * otherwise renders the example error view.
 */
package eco.archivecms.page.common;

import eco.archivecms.global.config.spring.annotation.PageController;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@Slf4j
@PageController
public class ExampleErrorController {

    /**
     * Test 보여주기
     */
    @GetMapping("/api-test")
    public String getApiTest(){
        return "thymeleaf/common/api-test";
    }

    /**
     * error 보여주기
     */
    @GetMapping("/ex-error/{status}")
    public String getErrorPage(@PathVariable("status") String status){
        log.info("test status : {}",status);
        // Text like "abc" becomes 0 here, so only text that parses to 400, such as "400", "+400"
        // or "0400", throws.
        int statusNumber = getNumberStatus(status);
        if(400 == statusNumber){
            throw new IllegalArgumentException("400 Bad Request Error");
        }
        return "thymeleaf/error/example";
    }

    // 숫자가 아닌 상태값은 0으로 처리
    private int getNumberStatus(String status) {
        try {
            // Values outside the int range also throw NumberFormatException, so they likewise
            // become 0.
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
