package eco.archivecms;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Random;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

/** Base of the tests: the whole program on the test database of the local MariaDB. */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class IntegrationTest {

  protected static final String ROOT_ID = "admin";
  protected static final String ROOT_PASSWD = "admin1234!";
  protected static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0x0d, 'I', 'H', 'D', 'R'};
  /** Letters that never form CO, SE or FI: bulk edit and trash route codes by those substrings. */
  private static final String LETTERS = "ABDGHJKLMNPQRTUVWXYZ";
  private static final Random RANDOM = new Random();

  @Autowired
  protected MockMvc mvc;

  @Autowired
  protected JdbcTemplate jdbc;

  /** Logs in through POST /api/login and returns the session. */
  protected MockHttpSession login(String id, String passwd) throws Exception {
    return (MockHttpSession) mvc.perform(post("/api/login").header("X-Requested-With", "XMLHttpRequest")
            .contentType(MediaType.APPLICATION_JSON)
            .content("{\"inputId\":\"" + id + "\",\"inputPasswd\":\"" + passwd + "\"}"))
        .andExpect(status().isOk())
        .andReturn().getRequest().getSession();
  }

  protected MockHttpSession loginRoot() throws Exception {
    return login(ROOT_ID, ROOT_PASSWD);
  }

  /** 7 letters: unique names and set codes that the digit-only sequences never give. */
  protected static String uid() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 7; i++) {
      sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
    }
    return sb.toString();
  }
}
