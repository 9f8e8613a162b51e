/*
 * Serves a test endpoint that raises an error chosen by the "status" query parameter. A value of
 * 400 throws IllegalArgumentException and 404 throws NoHandlerFoundException; both are left to
 * whatever error handling the application has. Any other value returns 200 OK.
 */
package eco.archivecms.domain.example.controller;

import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.config.spring.annotation.ApiController;

import jakarta.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.servlet.NoHandlerFoundException;

@Slf4j
@ApiController
public class ErrorExampleController {

    @GetMapping("/error/test")
    public RestResponse exampleError(HttpServletRequest request) throws NoHandlerFoundException {
        String testStatus = request.getParameter("status");
        int statusNumber = getNumberStatus(testStatus);
        if (statusNumber == 400) {
            throw new IllegalArgumentException("400 error");
        }
        if (statusNumber == 404) {
            throw new NoHandlerFoundException("GET", "/api/error/404", null);
        }

        return new RestResponse(HttpStatus.OK);
    }

    /**
     * A missing parameter makes parseInt throw NumberFormatException, as does text such as "abc",
     * so both map to 0 and end in the 200 OK path.
     */
    private int getNumberStatus(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
