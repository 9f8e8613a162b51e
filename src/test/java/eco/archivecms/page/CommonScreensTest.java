/*
 * Smoke test that logs in once, checks that each remaining screen answers 200, then confirms that
 * the CKEditor page points at the webjar path and that the versioned editor script under that path
 * is served.
 */
package eco.archivecms.page;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import eco.archivecms.IntegrationTest;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class CommonScreensTest extends IntegrationTest {

  @Test
  void remainingScreensRender() throws Exception {
    MockHttpSession session = loginRoot();
    for (String path : new String[] {"/page/sample", "/page/media", "/page/common/code", "/page/api-test",
        "/page/ckeditor/detail", "/page/ckeditor/list"}) {
      mvc.perform(get(path).session(session)).andExpect(status().isOk());
    }
    mvc.perform(get("/page/ckeditor").session(session)).andExpect(status().isOk())
        .andExpect(content().string(Matchers.containsString("/webjars/ckeditor__ckeditor5-build-classic/")));
    // The versioned script URL must resolve through webjar serving for an authenticated session,
    // or this request fails.
    mvc.perform(get("/webjars/ckeditor__ckeditor5-build-classic/40.1.0/build/ckeditor.js").session(session))
        .andExpect(status().isOk());
  }
}
