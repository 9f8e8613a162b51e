/*
 * Drives the trash endpoints end to end through MockMvc, seeding rows straight into the tables
 * with jdbc and then checking both the JSON answers and the rows left behind. Each test builds its
 * own data with a uid() suffix, so the name and code filters in the assertions match only the rows
 * that test made. It then lists those rows, restores some and hard-deletes the rest, for items,
 * authorities and item sets in turn. Every request carries the session from setUp, so each call
 * runs as the logged-in root admin. A last test checks that the trash pages resolve to their
 * templates.
 */
package eco.archivecms.domain.contents;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import eco.archivecms.IntegrationTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

class TrashTest extends IntegrationTest {

  /**
   * Login session attached to every request in a test; setUp replaces it before each test, so no
   * session state carries over from the previous one.
   */
  MockHttpSession session;

  @BeforeEach
  void setUp() throws Exception {
    session = loginRoot();
  }

  /**
   * Posts body as JSON under the root session; the restore and delete endpoints read their code
   * lists from this body.
   */
  private ResultActions json(String url, String body) throws Exception {
    return mvc.perform(post(url).session(session).contentType(MediaType.APPLICATION_JSON).content(body));
  }

  /**
   * queryForObject needs exactly one result row, which COUNT(*) always gives, so the unboxing to
   * int never meets null here.
   */
  private int count(String sql, Object... args) {
    return jdbc.queryForObject(sql, Integer.class, args);
  }

  /** An item in the trash, moved there minutesAgo minutes ago, with a creator and a keyword. */
  private String trashedItem(String code, String name, int minutesAgo) {
    // The row is inserted already trashed: use_state 'D' and a del_date minutesAgo minutes in the
    // past, so a larger minutesAgo means the item was trashed earlier.
    jdbc.update("INSERT INTO cms_item (archive_item_code, archive_item_name, use_state, del_date) "
        + "VALUES (?, ?, 'D', NOW() - INTERVAL ? MINUTE)", code, name, minutesAgo);
    // The creator name is built from the item name, so the list assertion can tell which item's
    // creator came back; name X gives creator 생산자X.
    jdbc.update("INSERT INTO cms_item_creators (archive_item_code, creator_type_code, creator_detail_name) VALUES (?, 'C02M01S00', ?)",
        code, "생산자" + name);
    // Gives every trashed item one keyword, so the detail endpoint has a keyword to return.
    jdbc.update("INSERT INTO cms_archive_keyword (archive_identify_code, keyword) VALUES (?, '키워드')", code);
    return code;
  }

  @Test
  void trashedItemsListSummaryRestoreAndHardDelete() throws Exception {
    // The three items share the 휴지+id prefix the list filter uses; a was trashed 3 minutes ago, b
    // 2 and c 1.
    String id = uid();
    String a = trashedItem("ITA" + id, "휴지" + id + "A", 3);
    String b = trashedItem("ITB" + id, "휴지" + id + "B", 2);
    String c = trashedItem("ITC" + id, "휴지" + id + "C", 1);

    // Three matches at two per page give totalCount 3 and 2 pages; page 2 holds the single
    // remaining row, and the default order puts a there, after the other two.
    mvc.perform(get("/api/trash/items").session(session).param("archiveItemName", "휴지" + id)
            .param("sizePerPage", "2").param("currentPageNo", "2"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.pagination.totalCount").value(3)).andExpect(jsonPath("$.pagination.totalPageCount").value(2))
        .andExpect(jsonPath("$.result.length()").value(1)).andExpect(jsonPath("$.result[0].archiveItemCode").value(a))
        .andExpect(jsonPath("$.result[0].creatorDetailName").value("생산자휴지" + id + "A"));
    // Name ascending puts suffix A first and C third, whatever the trash times.
    mvc.perform(get("/api/trash/items").session(session).param("archiveItemName", "휴지" + id)
            .param("sortField", "archiveItemName").param("sortDirection", "ASC"))
        .andExpect(jsonPath("$.result[0].archiveItemCode").value(a)).andExpect(jsonPath("$.result[2].archiveItemCode").value(c));

    // The detail of a trashed item includes its keyword, as well as the name.
    mvc.perform(get("/api/trash/item/" + b).session(session)).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.archiveItemName").value("휴지" + id + "B")).andExpect(jsonPath("$.result.keyword").value("키워드"));

    // The batch holds b and a code with no trashed item; result 1 counts only the restore that
    // happened, so the unknown code is skipped rather than failing the call.
    json("/api/trash/item/restore", "{\"archiveItemCodes\":[\"" + b + "\",\"IT99999999\"]}").andExpect(jsonPath("$.result").value(1));
    // Restoring sets use_state back to Y and also clears del_date.
    assertThat(jdbc.queryForMap("SELECT use_state, del_date FROM cms_item WHERE archive_item_code = ?", b))
        .containsEntry("use_state", "Y").containsEntry("del_date", null);
    // The live contents list now finds only b under the shared prefix; a and c are still in the
    // trash and are not counted.
    mvc.perform(get("/api/contents/items").session(session).param("archiveItemName", "휴지" + id))
        .andExpect(jsonPath("$.pagination.totalCount").value(1)).andExpect(jsonPath("$.result[0].archiveItemCode").value(b));
    // A code not in the trash (live now) answers its error.
    mvc.perform(get("/api/trash/item/" + b).session(session))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("NOT_FOUND_ITEM"));

    // totalCount is the number of codes sent (3) and successCount the number removed (2); the
    // missing code does not stop the other two.
    json("/api/trash/items/delete", "{\"archiveItemCodes\":[\"" + a + "\",\"IT99999999\",\"" + c + "\"]}")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.totalCount").value(3)).andExpect(jsonPath("$.result.successCount").value(2));
    // The item rows and their creator rows are both gone after a hard delete.
    assertThat(count("SELECT COUNT(*) FROM cms_item WHERE archive_item_code IN (?, ?)", a, c)).isZero();
    assertThat(count("SELECT COUNT(*) FROM cms_item_creators WHERE archive_item_code IN (?, ?)", a, c)).isZero();
    // One log row is written per deleted item, typed ITEM and recorded under the root admin's id.
    assertThat(count("SELECT COUNT(*) FROM cms_trash_delete_log WHERE delete_type = 'ITEM' AND delete_code IN (?, ?) AND admin_id = ?",
        a, c, ROOT_ID)).isEqualTo(2);
    // An empty code list is refused with 400 instead of returning zero counts.
    json("/api/trash/items/delete", "{\"archiveItemCodes\":[]}").andExpect(status().isBadRequest());
  }

  @Test
  void trashedAuthoritiesListRestoreAndHardDelete() throws Exception {
    // Keys use the NM and EV category prefixes plus the uid, so they don't collide with other
    // authorities.
    String id = uid();
    String name = "NMZZ" + id;
    String event = "EVZZ" + id;
    // Far future trash dates put these two first in the trash list (newest first).
    jdbc.update("INSERT INTO cms_authority (athr_key, athr_cate, athr_name, use_state, athr_date_del) VALUES (?, 'NM', ?, 'D', '2999-12-31')",
        name, "이름" + id);
    jdbc.update("INSERT INTO cms_authority (athr_key, athr_cate, athr_name, use_state, athr_date_del) VALUES (?, 'EV', ?, 'D', '2999-12-30')",
        event, "사건" + id);
    // Two aliases on the name authority, so the test can show that refused deletes leave them and
    // a real delete removes them.
    jdbc.update("INSERT INTO cms_authority_alias (athr_key, athr_alias_name) VALUES (?, '별칭1'), (?, '별칭2')", name, name);

    // One row per page over a newest-first list gives the name authority on page 1 (2999-12-31)
    // and the event on page 2 (2999-12-30); this holds only while no other trashed authority is
    // dated later.
    mvc.perform(get("/api/trash/authority").session(session).param("sizePerPage", "1").param("currentPageNo", "2"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.length()").value(1))
        .andExpect(jsonPath("$.result[0].athrKey").value(event)).andExpect(jsonPath("$.result[0].athrCateKey").value("EV"))
        .andExpect(jsonPath("$.result[0].athrName").value("사건" + id)).andExpect(jsonPath("$.result[0].athrDate").value("2999-12-30"));

    // Restore takes a JSON key list; afterwards the event is live with no trash date.
    json("/api/trash/authority", "{\"athrKeyList\":[\"" + event + "\"]}").andExpect(status().isOk());
    assertThat(jdbc.queryForMap("SELECT use_state, athr_date_del FROM cms_authority WHERE athr_key = ?", event))
        .containsEntry("use_state", "Y").containsEntry("athr_date_del", null);
    // Not in the trash any more: the restore fails.
    json("/api/trash/authority", "{\"athrKeyList\":[\"" + event + "\"]}").andExpect(status().isConflict());

    // A live key or a missing key is refused and the whole batch rolls back.
    json("/api/delete/trash/authority", "{\"athrKeyList\":[\"" + name + "\",\"" + event + "\"]}").andExpect(status().isConflict());
    // A key with no authority at all is refused the same way.
    json("/api/delete/trash/authority", "{\"athrKeyList\":[\"NM999999999\"]}").andExpect(status().isConflict());
    // Both aliases are still there, which proves neither refused batch deleted anything, not even
    // the trashed name that was sent in the first one.
    assertThat(count("SELECT COUNT(*) FROM cms_authority_alias WHERE athr_key = ?", name)).isEqualTo(2);

    // With only trashed keys the batch goes through; the authority and its aliases are removed.
    json("/api/delete/trash/authority", "{\"athrKeyList\":[\"" + name + "\"]}").andExpect(status().isOk());
    assertThat(count("SELECT COUNT(*) FROM cms_authority WHERE athr_key = ?", name)).isZero();
    assertThat(count("SELECT COUNT(*) FROM cms_authority_alias WHERE athr_key = ?", name)).isZero();
    // The log keeps the category ATHR, the key and the authority's name as its title.
    assertThat(count("SELECT COUNT(*) FROM cms_trash_delete_log WHERE delete_type = 'ATHR' AND delete_code = ? AND delete_title = ?",
        name, "이름" + id)).isEqualTo(1);
    // The restored event is live and outside the trash, so it is removed directly here.
    jdbc.update("DELETE FROM cms_authority WHERE athr_key = ?", event);
  }

  @Test
  void trashedSetsListRestoreAndHardDelete() throws Exception {
    String id = uid();
    // Collection co holds series se, which holds files fi and fi2; the item sits under fi.
    String co = "COT" + id, se = "SET" + id, fi = "FIT" + id, fi2 = "FIU" + id, item = "IT" + id;
    jdbc.update("INSERT INTO cms_set_collection (archive_set_code, archive_set_name) VALUES (?, ?)", co, "컬렉션" + id);
    jdbc.update("INSERT INTO cms_set_series (archive_set_code, archive_set_name, archive_set_parent) VALUES (?, ?, ?)", se, "시리즈" + id, co);
    jdbc.update("INSERT INTO cms_set_file (archive_set_code, archive_set_name, archive_set_parent) VALUES (?, ?, ?), (?, ?, ?)",
        fi, "파일" + id, se, fi2, "파일2" + id, se);
    jdbc.update("INSERT INTO cms_archive_keyword (archive_identify_code, keyword) VALUES (?, '세트키워드')", co);
    jdbc.update("INSERT INTO cms_item (archive_item_code, archive_item_name) VALUES (?, ?)", item, "아이템" + id);
    // Links the item to fi, so the restore steps can show where the item ends up.
    jdbc.update("INSERT INTO cms_item_parent (archive_item_code, archive_identify_code) VALUES (?, ?)", item, fi);
    // The item-set area's trash: the files (the item of one detached), then the series (its files detached).
    json("/api/contents/itemset/check-del", "{\"itemSetDeleteCodes\":[\"" + fi + "\",\"" + fi2 + "\"]}").andExpect(jsonPath("$.code").value("200"));
    // The series is trashed after its files, so all three are in the trash before the list is
    // read.
    json("/api/contents/itemset/check-del", "{\"itemSetDeleteCodes\":[\"" + se + "\"]}").andExpect(jsonPath("$.code").value("200"));
    // Far future trash dates put these two first (newest first).
    jdbc.update("UPDATE cms_set_series SET del_date = '2999-12-31 00:00:02' WHERE archive_set_code = ?", se);
    // The series gets the later date, so it sorts before fi.
    jdbc.update("UPDATE cms_set_file SET del_date = '2999-12-31 00:00:01' WHERE archive_set_code = ?", fi);

    // Page 1 of size 1 is the series, marked restorable.
    mvc.perform(get("/api/trash/item-set").session(session).param("sizePerPage", "1").param("currentPageNo", "1"))
        .andExpect(status().isOk()).andExpect(jsonPath("$.result[0].itemSetCode").value(se))
        .andExpect(jsonPath("$.result[0].itemSetDepth").value("SE")).andExpect(jsonPath("$.result[0].canRestore").value("Y"));
    // Page 2 is fi, with its stored delDate echoed back as text and canRestore N.
    mvc.perform(get("/api/trash/item-set").session(session).param("sizePerPage", "1").param("currentPageNo", "2"))
        .andExpect(jsonPath("$.pagination.currentPageNo").value(2)).andExpect(jsonPath("$.result.length()").value(1))
        .andExpect(jsonPath("$.result[0].itemSetCode").value(fi)).andExpect(jsonPath("$.result[0].itemSetName").value("파일" + id))
        .andExpect(jsonPath("$.result[0].delDate").value("2999-12-31 00:00:01")).andExpect(jsonPath("$.result[0].canRestore").value("N"));

    // Restore re-attaches the children the trash detached (fi2 has none); a code not in the trash is answered as failed.
    json("/api/trash/item-set/restore", "{\"itemSetCodes\":[\"" + se + "\",\"" + fi + "\",\"" + fi2 + "\",\"FITZZZZZZZ\"]}")
        .andExpect(status().isOk()).andExpect(jsonPath("$.result.length()").value(1))
        .andExpect(jsonPath("$.result[0]").value("복원실패: FITZZZZZZZ"));
    // The series comes back live, undated and under its collection again.
    assertThat(jdbc.queryForMap("SELECT use_state, del_date, archive_set_parent FROM cms_set_series WHERE archive_set_code = ?", se))
        .containsEntry("use_state", "Y").containsEntry("del_date", null).containsEntry("archive_set_parent", co);
    // Both files are back under se, live, with restore_code cleared.
    assertThat(count("SELECT COUNT(*) FROM cms_set_file WHERE archive_set_code IN (?, ?) AND archive_set_parent = ? AND restore_code IS NULL "
        + "AND use_state = 'Y'", fi, fi2, se)).isEqualTo(2);
    // The item is linked to fi again and to nothing else.
    assertThat(jdbc.queryForList("SELECT archive_identify_code FROM cms_item_parent WHERE archive_item_code = ?", String.class, item))
        .containsExactly(fi);
    // Second cycle: the item, moved to fi3 since, stays there when fi is trashed and restored again.
    String fi3 = "FIV" + id;
    // fi3 is a live file outside the hierarchy; the item is moved there before fi is trashed a
    // second time.
    jdbc.update("INSERT INTO cms_set_file (archive_set_code, archive_set_name) VALUES (?, ?)", fi3, "파일3" + id);
    jdbc.update("UPDATE cms_item_parent SET archive_identify_code = ? WHERE archive_item_code = ?", fi3, item);
    json("/api/contents/itemset/check-del", "{\"itemSetDeleteCodes\":[\"" + fi + "\"]}").andExpect(jsonPath("$.code").value("200"));
    // An empty result means no code failed to restore.
    json("/api/trash/item-set/restore", "{\"itemSetCodes\":[\"" + fi + "\"]}").andExpect(jsonPath("$.result.length()").value(0));
    // Restoring fi does not pull the item back; its current link to fi3 is kept.
    assertThat(jdbc.queryForList("SELECT archive_identify_code FROM cms_item_parent WHERE archive_item_code = ?", String.class, item))
        .containsExactly(fi3);

    // Hard delete: the collection (with its keywords) and a file without keywords, each logged;
    // a code with no set rolls the whole call back.
    json("/api/contents/itemset/check-del", "{\"itemSetDeleteCodes\":[\"" + co + "\",\"" + fi2 + "\"]}").andExpect(jsonPath("$.code").value("200"));
    // The unknown code makes the call fail with 409, and the collection row still being there
    // proves nothing was deleted.
    json("/api/trash/item-set/delete-hard", "{\"itemSetCodes\":[\"" + co + "\",\"FITZZZZZZZ\"]}").andExpect(status().isConflict());
    assertThat(count("SELECT COUNT(*) FROM cms_set_collection WHERE archive_set_code = ?", co)).isEqualTo(1);
    // An empty result list means every code was deleted.
    json("/api/trash/item-set/delete-hard", "{\"itemSetCodes\":[\"" + co + "\",\"" + fi2 + "\"]}")
        .andExpect(status().isOk()).andExpect(jsonPath("$.result.length()").value(0));
    // Neither code is left in cms_set_view, which covers the collection and the file together.
    assertThat(count("SELECT COUNT(*) FROM cms_set_view WHERE identify_code IN (?, ?)", co, fi2)).isZero();
    assertThat(count("SELECT COUNT(*) FROM cms_archive_keyword WHERE archive_identify_code = ?", co)).isZero();
    // Each deleted set writes one SET log row under the root admin.
    assertThat(count("SELECT COUNT(*) FROM cms_trash_delete_log WHERE delete_type = 'SET' AND delete_code IN (?, ?) AND admin_id = ?",
        co, fi2, ROOT_ID)).isEqualTo(2);
  }

  @Test
  void trashScreensRender() throws Exception {
    // The bare trash page redirects to the item tab.
    mvc.perform(get("/page/contents/trash").session(session)).andExpect(redirectedUrl("/page/contents/trash/item"));
    // Each trash tab renders its own template.
    mvc.perform(get("/page/contents/trash/item").session(session))
        .andExpect(status().isOk()).andExpect(view().name("thymeleaf/pages/contents/trash/delitem"));
    mvc.perform(get("/page/contents/trash/item-set").session(session))
        .andExpect(status().isOk()).andExpect(view().name("thymeleaf/pages/contents/trash/delitemset"));
    mvc.perform(get("/page/contents/trash/authority").session(session))
        .andExpect(status().isOk()).andExpect(view().name("thymeleaf/pages/contents/trash/delitemathr"));
  }
}
