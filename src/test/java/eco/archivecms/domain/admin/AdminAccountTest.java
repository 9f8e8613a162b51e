/*
 * Integration tests for the admin account endpoints, run against the whole application through
 * MockMvc. Each test creates its own admins with fresh ids through the root session, then checks
 * one area: changing the password in my-info, the id check and duplicate creation, list filtering,
 * sorting and paging with root-only access, detail, update, password reset and removal, and the
 * rendering of the account screens. JdbcTemplate reads keys and backdates create_at where the API
 * offers no way to do so.
 */
package eco.archivecms.domain.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import eco.archivecms.IntegrationTest;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

class AdminAccountTest extends IntegrationTest {

  /**
   * Fits the 8–30 character rule, so every account created here is accepted.
   */
  private static final String PASSWD = "start123!";


  /** A fresh lower-case id suffix, unique across runs. */
  private static String unique() {
    return Long.toString(System.nanoTime(), 36);
  }

  /**
   * Account creation takes form parameters, while login takes JSON; returning ResultActions leaves
   * the status check to the caller.
   */
  private ResultActions create(MockHttpSession session, String id, String name, String passwd, String role)
      throws Exception {
    return mvc.perform(post("/api/account/admin/create").session(session)
        .param("cmsAdminId", id).param("cmsAdminName", name)
        .param("cmsAdminPasswd", passwd).param("cmsAdminRole", role));
  }

  /**
   * The detail, update, reset and remove endpoints need the numeric key; queryForObject throws if
   * no row has that id.
   */
  private Long keyOf(String id) {
    return jdbc.queryForObject("SELECT cms_admin_key FROM cms_admin WHERE cms_admin_id = ?", Long.class, id);
  }

  /**
   * Unlike login from the base class, this sets no status expectation, so tests can assert a
   * rejected login (401).
   */
  private ResultActions tryLogin(String id, String passwd) throws Exception {
    return mvc.perform(post("/api/login").header("X-Requested-With", "XMLHttpRequest")
        .contentType(MediaType.APPLICATION_JSON)
        .content("{\"inputId\":\"" + id + "\",\"inputPasswd\":\"" + passwd + "\"}"));
  }

  @Test
  void myInfoReadsOwnRecordAndChangesPasswd() throws Exception {
    String id = "m" + unique();
    // Root creates a NORM account, which then logs in itself, so my-info must return the record of
    // the session's own user.
    create(loginRoot(), id, "내정보", PASSWD, "NORM").andExpect(status().isOk());
    MockHttpSession session = login(id, PASSWD);

    mvc.perform(get("/api/account/my-info").session(session)).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.cmsAdminId").value(id))
        .andExpect(jsonPath("$.result.cmsAdminRole").value("NORM"));

    String change = "/api/account/my-info/change-passwd";
    // Four rejected attempts come before the change: a wrong current password and a missing
    // confirmation give a message, while a mismatched confirmation and a too-short password give
    // field errors.
    mvc.perform(post(change).session(session).param("inputCurrentPasswd", "wrong123!")
            .param("changePasswd", "next123!").param("changePasswdCheck", "next123!"))
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("현재 비밀번호가 일치하지 않습니다."));
    mvc.perform(post(change).session(session).param("inputCurrentPasswd", PASSWD)
            .param("changePasswd", "next123!").param("changePasswdCheck", "other123!"))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[0].field").value("changePasswdCheck"))
        .andExpect(jsonPath("$.fieldErrors[0].defaultMessage").value("새 비밀번호와 확인 비밀번호가 일치하지 않습니다."));
    mvc.perform(post(change).session(session).param("inputCurrentPasswd", PASSWD).param("changePasswd", "next123!"))
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("새 비밀번호와 확인값이 일치하지 않습니다."));
    mvc.perform(post(change).session(session).param("inputCurrentPasswd", PASSWD)
            .param("changePasswd", "short").param("changePasswdCheck", "short"))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[0].field").value("changePasswd"))
        .andExpect(jsonPath("$.fieldErrors[0].defaultMessage").value("비밀번호는 8~30자리로 입력해 주세요."));

    mvc.perform(post(change).session(session).param("inputCurrentPasswd", PASSWD)
        .param("changePasswd", "next123!").param("changePasswdCheck", "next123!")).andExpect(status().isOk());
    // After the change, the old password gets 401 and the new one logs in, because login expects
    // 200.
    tryLogin(id, PASSWD).andExpect(status().isUnauthorized());
    login(id, "next123!");
  }

  @Test
  void rootCreatesAdminOnceAndChecksId() throws Exception {
    MockHttpSession root = loginRoot();
    String id = "c" + unique();

    // The id check reports success true while the id is free and false once the account exists.
    mvc.perform(get("/api/account/check/id").session(root).param("cmsAdminId", id))
        .andExpect(jsonPath("$.id").value(id)).andExpect(jsonPath("$.success").value(true));
    create(root, id, "신규", PASSWD, "NORM").andExpect(status().isOk());
    mvc.perform(get("/api/account/check/id").session(root).param("cmsAdminId", id))
        .andExpect(jsonPath("$.success").value(false));
    create(root, id, "중복", PASSWD, "NORM")
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("이미 존재하는 아이디입니다."));
    // An id with a space and capitals, a letters-only password and the role ADMIN must give
    // exactly three field errors together.
    create(root, "Bad Id", "이름", "abcdefgh", "ADMIN").andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors.length()").value(3));
    // The original account still logs in after the rejected duplicate.
    login(id, PASSWD);
  }

  @Test
  void adminListFiltersSortsAndPagesForRootOnly() throws Exception {
    MockHttpSession root = loginRoot();
    // All three accounts share this prefix, so searchId confines every query below to them; the
    // name takes the prefix's last six characters, so searchName matches only account b.
    String prefix = "l" + unique();
    String name = "목" + prefix.substring(prefix.length() - 6);
    create(root, prefix + "a", "가", PASSWD, "NORM").andExpect(status().isOk());
    create(root, prefix + "b", name, PASSWD, "NORM").andExpect(status().isOk());
    create(root, prefix + "c", "다", PASSWD, "ROOT").andExpect(status().isOk());
    // Backdating account a lets the date filter match only it and puts it last in the default
    // newest-first order.
    jdbc.update("UPDATE cms_admin SET create_at = '2001-02-03 10:00:00' WHERE cms_admin_id = ?", prefix + "a");

    String list = "/api/account/admin/list";
    // Three matches at two per page: page 1 holds a then b, and page 2 holds only c.
    mvc.perform(get(list).session(root).param("searchId", prefix).param("orderType", "cmsAdminId")
            .param("orderDirection", "ASC").param("sizePerPage", "2"))
        .andExpect(jsonPath("$.pagination.totalCount").value(3))
        .andExpect(jsonPath("$.result.adminList.length()").value(2))
        .andExpect(jsonPath("$.result.adminList[0].cmsAdminId").value(prefix + "a"));
    mvc.perform(get(list).session(root).param("searchId", prefix).param("orderType", "cmsAdminId")
            .param("orderDirection", "ASC").param("sizePerPage", "2").param("currentPageNo", "2"))
        .andExpect(jsonPath("$.result.adminList.length()").value(1))
        .andExpect(jsonPath("$.result.adminList[0].cmsAdminId").value(prefix + "c"));
    mvc.perform(get(list).session(root).param("searchId", prefix).param("orderType", "cmsAdminId")
            .param("orderDirection", "DESC"))
        .andExpect(jsonPath("$.result.adminList[0].cmsAdminId").value(prefix + "c"));
    // an unknown sort falls back to the newest first; nothing of it reaches the SQL
    mvc.perform(get(list).session(root).param("searchId", prefix).param("orderType", "cms_admin_id; DROP TABLE x")
            .param("orderDirection", "up"))
        .andExpect(status().isOk()).andExpect(jsonPath("$.result.adminList[2].cmsAdminId").value(prefix + "a"));
    // Among the prefixed accounts, only c was created with ROOT.
    mvc.perform(get(list).session(root).param("searchId", prefix).param("searchRole", "ROOT"))
        .andExpect(jsonPath("$.pagination.totalCount").value(1))
        .andExpect(jsonPath("$.result.adminList[0].cmsAdminId").value(prefix + "c"));
    mvc.perform(get(list).session(root).param("searchName", name))
        .andExpect(jsonPath("$.pagination.totalCount").value(1))
        .andExpect(jsonPath("$.result.adminList[0].cmsAdminId").value(prefix + "b"));
    // Start and end on the same day still match a record created at 10:00 that day, so the end
    // date covers the whole day; createAt comes back as yyyy-MM-dd HH:mm:ss.
    mvc.perform(get(list).session(root).param("searchId", prefix)
            .param("startDate", "2001-02-03").param("endDate", "2001-02-03"))
        .andExpect(jsonPath("$.pagination.totalCount").value(1))
        .andExpect(jsonPath("$.result.adminList[0].createAt").value("2001-02-03 10:00:00"));
    // A start date after the end date is a field error, whatever other filters are given.
    mvc.perform(get(list).session(root).param("startDate", "2001-02-04").param("endDate", "2001-02-03"))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[0].defaultMessage").value("등록일 검색 시작일은 종료일보다 이전이어야 합니다."));

    // A NORM session gets 403 from both the list and another admin's detail, so these endpoints
    // are for root only.
    MockHttpSession norm = login(prefix + "a", PASSWD);
    mvc.perform(get(list).session(norm)).andExpect(status().isForbidden());
    mvc.perform(get("/api/account/admin/detail/" + keyOf(prefix + "c")).session(norm)).andExpect(status().isForbidden());
  }

  @Test
  void adminDetailUpdateResetAndRemove() throws Exception {
    MockHttpSession root = loginRoot();
    String id = "d" + unique();
    create(root, id, "상세", PASSWD, "NORM").andExpect(status().isOk());
    String key = keyOf(id).toString();

    mvc.perform(get("/api/account/admin/detail/" + key).session(root))
        .andExpect(jsonPath("$.result.cmsAdminId").value(id))
        .andExpect(jsonPath("$.result.cmsAdminName").value("상세"));
    // The update changes both the name and the role; the ROOT role matters again after the reset.
    mvc.perform(post("/api/account/admin/update").session(root).param("cmsAdminKey", key)
        .param("cmsAdminName", "수정됨").param("cmsAdminRole", "ROOT")).andExpect(status().isOk());
    mvc.perform(get("/api/account/admin/detail/" + key).session(root))
        .andExpect(jsonPath("$.result.cmsAdminName").value("수정됨"))
        .andExpect(jsonPath("$.result.cmsAdminRole").value("ROOT"));

    // The reset replaces the password with abc1234!, so the old password now gets 401.
    mvc.perform(post("/api/account/admin/reset").session(root).param("cmsAdminKey", key)).andExpect(status().isOk());
    tryLogin(id, PASSWD).andExpect(status().isUnauthorized());
    MockHttpSession reset = login(id, "abc1234!");
    // The list returns 200 here because this account was made ROOT above, unlike the NORM session
    // earlier.
    mvc.perform(get("/api/account/admin/list").session(reset)).andExpect(status().isOk());

    // The remove deletes the row outright (count zero) rather than flagging it, and the login
    // afterwards fails.
    mvc.perform(post("/api/account/admin/remove").session(root).param("cmsAdminKey", key)).andExpect(status().isOk());
    tryLogin(id, "abc1234!").andExpect(status().isUnauthorized());
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_admin WHERE cms_admin_id = ?", Integer.class, id)).isZero();
  }

  @Test
  void accountAndIpScreensRender() throws Exception {
    MockHttpSession session = loginRoot();
    // Each screen must resolve to its template and contain the API path it uses in the rendered
    // HTML.
    mvc.perform(get("/page/account/myInfo").session(session)).andExpect(status().isOk())
        .andExpect(view().name("thymeleaf/pages/account/myInfo"))
        .andExpect(content().string(containsString("/api/account/my-info/change-passwd")));
    mvc.perform(get("/page/account/list").session(session)).andExpect(status().isOk())
        .andExpect(view().name("thymeleaf/pages/account/list"))
        .andExpect(content().string(containsString("/api/account/admin/list")));
    mvc.perform(get("/page/root/config/ip").session(session)).andExpect(status().isOk())
        .andExpect(view().name("thymeleaf/pages/config/ipconfig"))
        .andExpect(content().string(containsString("/api/config/ip/read/list")));
  }
}
