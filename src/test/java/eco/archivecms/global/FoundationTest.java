/*
 * Integration tests that drive the application through the inherited mvc and jdbc helpers. They
 * check the seeded database, session login and logout, the split between page redirects and API
 * 401s, error views, API error advice, pagination arithmetic and the client address allow list.
 * Most tests first get a session from loginRoot and pass it on every request, because the third
 * test shows that anonymous calls are refused. All tests read the same seeded tables.
 */
package eco.archivecms.global;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import eco.archivecms.IntegrationTest;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class FoundationTest extends IntegrationTest {

  /**
   * Builds the JSON login post used for the failure cases, with the XMLHttpRequest header always
   * set so that each attempt differs only by its body.
   */
  private MockHttpServletRequestBuilder loginRequest(String body) {
    return post("/api/login").header("X-Requested-With", "XMLHttpRequest")
        .contentType(MediaType.APPLICATION_JSON).content(body);
  }

  @Test
  void startsWithTablesAndSeed() {
    assertThat(jdbc.queryForObject("SELECT cms_admin_role FROM cms_admin WHERE cms_admin_id = 'admin'", String.class))
        .isEqualTo("ROOT");
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_allow_ip WHERE ip_addr = '127.0.0.1' AND active_yn = 'Y'",
        Integer.class)).isEqualTo(1);
  }

  @Test
  void loginOpensSessionAndRefusesBadCredentials() throws Exception {
    mvc.perform(get("/login")).andExpect(status().isOk()).andExpect(view().name("thymeleaf/pages/login/login"));

    MockHttpSession session = loginRoot();
    mvc.perform(get("/api/ex/hero").session(session)).andExpect(status().isOk());
    // A successful login is expected to have raised login_count, so after loginRoot it must be at
    // least 1.
    Integer count = jdbc.queryForObject("SELECT login_count FROM cms_admin WHERE cms_admin_id = 'admin'", Integer.class);
    assertThat(count).isPositive();

    // A wrong password for an existing id and an unknown id must both give 401 with the identical
    // message.
    mvc.perform(loginRequest("{\"inputId\":\"admin\",\"inputPasswd\":\"wrong\"}"))
        .andExpect(status().isUnauthorized())
        .andExpect(jsonPath("$.message").value("아이디 또는 비밀번호가 일치하지 않습니다."));
    mvc.perform(loginRequest("{\"inputId\":\"nobody\",\"inputPasswd\":\"wrong\"}"))
        .andExpect(status().isUnauthorized())
        .andExpect(jsonPath("$.message").value("아이디 또는 비밀번호가 일치하지 않습니다."));
    // An empty password is still 401 but carries a different, more general failure message than
    // the mismatch cases above.
    mvc.perform(loginRequest("{\"inputId\":\"admin\",\"inputPasswd\":\"\"}"))
        .andExpect(status().isUnauthorized())
        .andExpect(jsonPath("$.message").value("로그인에 실패하였습니다. 다시 시도해주세요."));
  }

  @Test
  void withoutLoginPagesRedirectAndApiAnswers401() throws Exception {
    // Page paths send an anonymous request to the absolute login URL, while API paths answer 401
    // instead of redirecting.
    mvc.perform(get("/page/common/layout")).andExpect(status().is3xxRedirection())
        .andExpect(redirectedUrl("http://localhost/login"));
    mvc.perform(get("/api/ex/hero")).andExpect(status().isUnauthorized());

    MockHttpSession session = loginRoot();
    // The same session object is reused after logout, so the API call that succeeded before must
    // now fail with 401.
    mvc.perform(post("/api/logout").session(session)).andExpect(status().isOk());
    mvc.perform(get("/api/ex/hero").session(session)).andExpect(status().isUnauthorized());
  }

  @Test
  void homeAndCommonFragmentsRender() throws Exception {
    MockHttpSession session = loginRoot();
    mvc.perform(get("/").session(session)).andExpect(status().isOk()).andExpect(view().name("thymeleaf/index"));
    // Each common fragment is requested on its own path and must render by itself with 200.
    for (String fragment : new String[] {"layout", "head", "header", "nav", "footer"}) {
      mvc.perform(get("/page/common/" + fragment).session(session)).andExpect(status().isOk());
    }
  }

  @Test
  void errorViewsAndApiNotFound() throws Exception {
    MockHttpSession session = loginRoot();
    // /error copies the statusCode and message parameters into the model, with statusCode as a
    // number so "404" compares equal to 404; the second call omits message and only checks the
    // status.
    mvc.perform(get("/error").param("statusCode", "404").param("message", "no item").session(session))
        .andExpect(view().name("thymeleaf/error/error"))
        .andExpect(model().attribute("statusCode", 404))
        .andExpect(model().attribute("message", "no item"));
    mvc.perform(get("/error").param("statusCode", "400").session(session))
        .andExpect(model().attribute("statusCode", 400));
    mvc.perform(get("/api/unknown").session(session)).andExpect(status().isNotFound());
    // The two example error routes use different views: 400 goes to the shared error view with
    // statusCode 400, while 404 renders a separate example view.
    mvc.perform(get("/page/ex-error/400").session(session))
        .andExpect(view().name("thymeleaf/error/error"))
        .andExpect(model().attribute("statusCode", 400));
    mvc.perform(get("/page/ex-error/404").session(session)).andExpect(view().name("thymeleaf/error/example"));
  }

  @Test
  void apiAdviceAndPagination() throws Exception {
    MockHttpSession session = loginRoot();
    // The status parameter chooses the error the endpoint raises; for 400 the API advice answers
    // with a JSON body whose message is "400 error".
    mvc.perform(get("/api/error/test").param("status", "400").session(session))
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("400 error"));
    mvc.perform(get("/api/error/test").param("status", "404").session(session)).andExpect(status().isNotFound());
    mvc.perform(get("/api/ex/hero").session(session)).andExpect(jsonPath("$.result.name").value("Zorin"));
    // Worked numbers: 10 rows per page, so page 2 starts at row (2 - 1) * 10 = 10, and 248 pages
    // are reported in total.
    mvc.perform(get("/api/ex/hero/page").param("pageNo", "2").session(session))
        .andExpect(jsonPath("$.result.length()").value(10))
        .andExpect(jsonPath("$.pagination.currentPageNo").value(2))
        .andExpect(jsonPath("$.pagination.startRowNum").value(10))
        .andExpect(jsonPath("$.pagination.totalPageCount").value(248));
    // A non-numeric page number falls back to page 1 instead of failing the request.
    mvc.perform(get("/api/ex/hero/page").param("pageNo", "x").session(session))
        .andExpect(jsonPath("$.pagination.currentPageNo").value(1));
    // The last page, 248, holds 9 rows, so the data set has 247 * 10 + 9 = 2479 records.
    mvc.perform(get("/api/ex/hero/page").param("pageNo", "248").session(session))
        .andExpect(jsonPath("$.result.length()").value(9));
  }

  @Test
  void addressNotOnAllowListIsRefused() throws Exception {
    mvc.perform(get("/login").with(request -> {
      request.setRemoteAddr("10.9.8.7");
      return request;
    })).andExpect(status().isForbidden());
  }
}
