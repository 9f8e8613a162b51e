/*
 * Drives the IP allow-list admin API end to end through MockMvc as the root admin, and checks each
 * change against GET /login, whose status shows whether a remote address is let in. A single test
 * walks create, duplicate check, list search with paging and date filters, detail, update and
 * delete in order, because each step relies on the rows and flags the earlier ones left. Addresses
 * share a random 10.x.y. prefix, so the list filters by that prefix see only the two rows made
 * here, and the final delete leaves none behind.
 */
package eco.archivecms.domain.admin;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import eco.archivecms.IntegrationTest;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

class IpConfigTest extends IntegrationTest {

  /** GET /login from the given address: 403 unless the address is active on the allow list. */
  private ResultActions visitFrom(String ip) throws Exception {
    return mvc.perform(get("/login").with(request -> {
      request.setRemoteAddr(ip);
      return request;
    }));
  }

  /**
   * Reads the generated key for an address straight from the table, since the create call's
   * response is not read; queryForObject throws unless exactly one row matches, so the address
   * must be stored once and untrimmed-free.
   */
  private String keyOf(String ip) {
    return jdbc.queryForObject("SELECT ip_key FROM cms_allow_ip WHERE ip_addr = ?", Long.class, ip).toString();
  }

  @Test
  void allowListCreateListDetailCheckUpdateDelete() throws Exception {
    MockHttpSession root = loginRoot();
    ThreadLocalRandom random = ThreadLocalRandom.current();
    String prefix = "10." + random.nextInt(10, 250) + "." + random.nextInt(256) + ".";
    String ip1 = prefix + "1";
    String ip2 = prefix + "2";
    // Refused before any row exists, so the 200 at the later visit can only come from the create.
    visitFrom(ip1).andExpect(status().isForbidden());

    // A free address passes the check and is echoed back as id.
    mvc.perform(get("/api/config/ip/check").session(root).param("ipAddr", ip1))
        .andExpect(jsonPath("$.id").value(ip1)).andExpect(jsonPath("$.success").value(true));
    // An out-of-range octet and an activeYn outside the accepted values are both reported, giving
    // exactly two field errors.
    mvc.perform(post("/api/config/ip/create").session(root).param("ipAddr", "300.1.1.1").param("activeYn", "X"))
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.fieldErrors.length()").value(2));
    // Padded with spaces and a lower-case flag: the duplicate refusal for the bare address two
    // calls later and the detail reading activeYn Y show the address is trimmed and the flag
    // normalised.
    mvc.perform(post("/api/config/ip/create").session(root).param("ipAddr", " " + ip1 + " ")
        .param("activeYn", "y").param("ipDescription", "test")).andExpect(status().isOk());
    // Created inactive, so ip2 stays refused at login until it is switched on below.
    mvc.perform(post("/api/config/ip/create").session(root).param("ipAddr", ip2).param("activeYn", "N"))
        .andExpect(status().isOk());
    mvc.perform(post("/api/config/ip/create").session(root).param("ipAddr", ip1).param("activeYn", "Y"))
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("이미 존재하는 IP 입니다."));
    // Once stored, the same address no longer passes the check.
    mvc.perform(get("/api/config/ip/check").session(root).param("ipAddr", ip1))
        .andExpect(jsonPath("$.success").value(false));
    visitFrom(ip1).andExpect(status().isOk());
    visitFrom(ip2).andExpect(status().isForbidden());

    String list = "/api/config/ip/read/list";
    // Two rows match the prefix; ordered by address ascending at one per page, page 2 holds ip2,
    // so currentPageNo counts from 1 on this list.
    mvc.perform(get(list).session(root).param("searchIp", prefix).param("orderType", "ipAddr")
            .param("orderDirection", "ASC").param("sizePerPage", "1").param("currentPageNo", "2"))
        .andExpect(jsonPath("$.pagination.totalCount").value(2))
        .andExpect(jsonPath("$.result.ipList.length()").value(1))
        .andExpect(jsonPath("$.result.ipList[0].ipAddr").value(ip2));
    // Only ip1 is active; createBy comes back as the creating admin's key in string form.
    mvc.perform(get(list).session(root).param("searchIp", prefix).param("searchActiveYn", "Y"))
        .andExpect(jsonPath("$.pagination.totalCount").value(1))
        .andExpect(jsonPath("$.result.ipList[0].ipAddr").value(ip1))
        .andExpect(jsonPath("$.result.ipList[0].createBy").value(jdbc.queryForObject(
            "SELECT cms_admin_key FROM cms_admin WHERE cms_admin_id = 'admin'", Long.class).toString()));
    // Today's date is taken from the database clock rather than the JVM, and equal start and end
    // dates still match both rows, so the end bound covers the whole day.
    String today = jdbc.queryForObject("SELECT CAST(CURDATE() AS CHAR)", String.class);
    mvc.perform(get(list).session(root).param("searchIp", prefix).param("startDate", today).param("endDate", today))
        .andExpect(jsonPath("$.pagination.totalCount").value(2));
    // An end date long past excludes both rows made today.
    mvc.perform(get(list).session(root).param("searchIp", prefix).param("endDate", "2001-01-01"))
        .andExpect(jsonPath("$.pagination.totalCount").value(0));

    String key1 = keyOf(ip1);
    mvc.perform(get("/api/config/ip/read/" + key1).session(root))
        .andExpect(jsonPath("$.result.ipAddr").value(ip1)).andExpect(jsonPath("$.result.activeYn").value("Y"))
        .andExpect(jsonPath("$.result.ipDescription").value("test"));
    // before an update the row's own address does not count as taken
    mvc.perform(get("/api/config/ip/check").session(root).param("ipAddr", ip1).param("ipKey", key1))
        .andExpect(jsonPath("$.success").value(true));

    // Switching ip1 off through update is enough to close login to it, as the next visit shows.
    mvc.perform(post("/api/config/ip/update").session(root).param("ipKey", key1).param("ipAddr", ip1)
        .param("activeYn", "N").param("ipDescription", "off")).andExpect(status().isOk());
    mvc.perform(get("/api/config/ip/read/" + key1).session(root))
        .andExpect(jsonPath("$.result.activeYn").value("N")).andExpect(jsonPath("$.result.ipDescription").value("off"));
    visitFrom(ip1).andExpect(status().isForbidden());
    // Address validation applies on update as well as on create.
    mvc.perform(post("/api/config/ip/update").session(root).param("ipKey", key1).param("ipAddr", "bad")
        .param("activeYn", "Y")).andExpect(status().isBadRequest());

    String key2 = keyOf(ip2);
    mvc.perform(post("/api/config/ip/update").session(root).param("ipKey", key2).param("ipAddr", ip2)
        .param("activeYn", "Y")).andExpect(status().isOk());
    visitFrom(ip2).andExpect(status().isOk());
    // Deleting ip2 closes login to it again; the last delete and the empty prefix search leave the
    // table as the test found it.
    mvc.perform(post("/api/config/ip/delete").session(root).param("ipKey", key2)).andExpect(status().isOk());
    visitFrom(ip2).andExpect(status().isForbidden());
    mvc.perform(post("/api/config/ip/delete").session(root).param("ipKey", key1)).andExpect(status().isOk());
    mvc.perform(get(list).session(root).param("searchIp", prefix))
        .andExpect(jsonPath("$.pagination.totalCount").value(0));
  }
}
