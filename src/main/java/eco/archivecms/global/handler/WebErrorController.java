package eco.archivecms.global.handler;

import eco.archivecms.global.commodel.http.ErrorBody;
import eco.archivecms.global.utils.object.EcoStringUtil;

import jakarta.servlet.RequestDispatcher;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;

import static org.springframework.http.HttpStatus.METHOD_NOT_ALLOWED;
import static org.springframework.http.HttpStatus.NOT_FOUND;
import static org.springframework.web.bind.annotation.RequestMethod.GET;
import static org.springframework.web.bind.annotation.RequestMethod.OPTIONS;
import static org.springframework.web.bind.annotation.RequestMethod.PATCH;
import static org.springframework.web.bind.annotation.RequestMethod.POST;

/**
 * Picks the error view for the HTML case, and returns a JSON body instead for 404 and 405 on paths
 * under /api/.
 */
@Slf4j
@Controller
@CrossOrigin(origins = "*")
public class WebErrorController implements ErrorController {

    /**
     * 에러 발생 시 처리할 View 페이지를 반환하는 메서드.
     *
     * @param model    View 페이지에 전달할 데이터가 들어있는 클래스
     * @param request  HTTP 요청을 처리하는 클래스
     * @param response HTTP 응답을 처리하는 클래스
     * @return         에러 발생시 이동할 View 페이지 또는 JSON 응답
     */
    @RequestMapping(value = {"/error", "${server.servlet.context-path}/error"}, method = {GET, OPTIONS, PATCH, POST})
    public Object handleError(Model model, HttpServletRequest request, HttpServletResponse response) {

        // -1 stays when no dispatcher status, numeric parameter or Integer model value exists;
        // HttpStatus.resolve(-1) is then null, so no JSON body is returned.
        int statusCode = -1;
        // The view is chosen from this response status, not from statusCode below; an unknown code
        // falls back to 500 and so to the server-error page.
        HttpStatus httpStatus = HttpStatus.resolve(response.getStatus());

        if (httpStatus == null) {
            log.debug(" [+] WebErrorController > httpStatus is null");
            httpStatus = HttpStatus.INTERNAL_SERVER_ERROR;
        }

        // A 404 takes this branch, so a statusCode parameter or model value is ignored and the
        // code is always 404.
        if (isNotFound(request, response)) {

            statusCode = NOT_FOUND.value();
            model.addAttribute("statusCode", statusCode);

            if (request.getParameter("message") != null) {
                String message = request.getParameter("message");
                // Only the parameter text is URL-decoded; the fallback message below is used as
                // is.
                message = EcoStringUtil.urlDecode(message);
                model.addAttribute("message", message);
            } else {
                model.addAttribute("message", "요청하신 페이지를 찾을 수 없습니다.");
            }
        } else {

            // Error Status 설정
            Object status = request.getAttribute(RequestDispatcher.ERROR_STATUS_CODE);
            if (status != null) {
                statusCode = Integer.parseInt(status.toString());
            }

            // 파라미터 타입으로 전달된 statusCode가 존재하는 경우, 해당 status로 오버라이딩
            String statusCodeStr = request.getParameter("statusCode");
            // Later steps win: a numeric statusCode parameter replaces the dispatcher status, and
            // an Integer in the model replaces both.
            if (statusCodeStr != null && EcoStringUtil.isNumeric(statusCodeStr)) {
                statusCode = Integer.parseInt(statusCodeStr);
            }

            // model에 전달된 status 오버라이딩
            if (model.getAttribute("statusCode") != null) {
                Object statusCodeObj = model.getAttribute("statusCode");
                // A model value of another type, such as a String code, is ignored.
                if (statusCodeObj instanceof Integer) {
                    statusCode = (int) statusCodeObj;
                }
            }

            // model에 전달된 message 디코딩
            if (model.getAttribute("message") != null) {
                Object messageObj = model.getAttribute("message");
                if (messageObj instanceof String) {
                    String message = (String) messageObj;
                    message = EcoStringUtil.urlDecode(message);
                    model.addAttribute("message", message);
                }
            }

            // model에 전달된 status 설정
            model.addAttribute("statusCode", statusCode);
        }

        // API 요청일 경우, 404/405 에러 발생시 JSON 응답을 리턴
        if (isApiRequest(request, response)) {
            // Only 404 and 405 on /api/ paths get JSON; any other API error still gets the HTML
            // view.
            HttpStatus errStatus = HttpStatus.resolve(statusCode);
            if (errStatus == NOT_FOUND || errStatus == METHOD_NOT_ALLOWED) {
                return createErrorJson(errStatus);
            }
        }

        // 에러 페이지 반환
        return getViewName(httpStatus);
    }

    /**
     * Http Status 코드가 반환될 View 페이지를 구분하여 반환하는 메서드.
     *
     * @param   status  처리된 결과의 Http Status 코드
     * @return  기타 에러 발생시 이동할 View 페이지
     */
    private String getViewName(HttpStatus status) {
        // Only 5xx statuses get the server-error page; every other status, including 404, shares
        // the generic one.
        if (status.is5xxServerError()) {
            return "thymeleaf/error/server-error";
        }
        return "thymeleaf/error/error";
    }

    /**
     * HTTP Status가 404 에러인지 판별하는 메서드
     *
     * @param request HTTP 요청을 처리하는 클래스
     * @param response HTTP 응답을 처리하는 클래스
     * @return 404 에러 여부
     */
    private boolean isNotFound(HttpServletRequest request, HttpServletResponse response) {
        /* 일반적인 404 상태 코드 조회 */
        if (response.getStatus() == HttpStatus.NOT_FOUND.value()) {
            String furl = getRequestURI(request, response);
            log.debug(" [+] Not Found Request : {}", furl);
            log.debug(" [+] WebErrorController Status = {}", response.getStatus());
            return true;
        }

        /* Spring Error에서 404 상태 코드 조회 */
        Object status = request.getAttribute(RequestDispatcher.ERROR_STATUS_CODE);
        // When the dispatcher set a status, it alone decides; the statusCode parameter below is
        // then not consulted.
        if (status != null) {
            int statusCode = Integer.parseInt(status.toString());
            return statusCode == HttpStatus.NOT_FOUND.value();
        }

        /* S3에서 지원하는 404 상태 코드 조회 */
        String statusCode = request.getParameter("statusCode");
        // Reached only when neither the response nor the dispatcher gave a status; a non-numeric
        // parameter gives false rather than an exception.
        if (statusCode != null && EcoStringUtil.isNumeric(statusCode)
                && HttpStatus.NOT_FOUND.value() == Integer.parseInt(statusCode)) {
            log.debug(" [+] WebErrorController request uri : {}", request.getRequestURI());
            log.debug(" [+] WebErrorController > isNotFound S3 : statusCode = {}", statusCode);
            return true;
        }

        return false;
    }

    /**
     * 요청한 URI를 반환
     *
     * @param request HTTP 요청을 처리하는 클래스
     * @param response HTTP 응답을 처리하는 클래스
     * @return 포워드 전 요청 URI, 없으면 null
     */
    private String getRequestURI(HttpServletRequest request, HttpServletResponse response) {
        // Set only on forwarded requests; on a direct call to /error this is null.
        Object forwardUrl = request.getAttribute("jakarta.servlet.forward.request_uri");
        return forwardUrl == null ? null : forwardUrl.toString();
    }

    /**
     * API 요청인지 판별하는 메서드
     * 
     * @param request HTTP 요청을 처리하는 클래스
     * @param response HTTP 응답을 처리하는 클래스
     * @return API 요청 여부
     */
    private boolean isApiRequest(HttpServletRequest request, HttpServletResponse response) {
        String requestURI = getRequestURI(request, response);
        // Without a forward URI the request counts as a page request.
        if (requestURI == null) return false;

        // Strips the context path by length, so the URI is expected to start with it: with context
        // path /cms, /cms/api/x becomes /api/x.
        String pureURI = requestURI.substring(request.getContextPath().length());
        return pureURI.startsWith("/api/");
    }

    /**
     * 에러 발생 시 응답할 JSON 형식의 데이터를 생성하는 메서드
     * 
     * @param status HTTP 상태 코드
     * @return 에러 발생 시 응답할 JSON 형식 데이터
     */
    ResponseEntity<ErrorBody<String>> createErrorJson(HttpStatus status) {
        // The body is built with no fields set; only the HTTP status carries the error.
        ErrorBody<String> errorBody = ErrorBody.<String>builder().build();
        return new ResponseEntity<>(errorBody, status);
    }
}
