/*
 * Exercises the authority (athr) records API as the root admin: key issuing by category,
 * registration and its refusals, search with scroll paging, editing with alias lists, links to
 * items, moving to the trash, and the page views. Records are made the way the screens make them,
 * first asking /new-key for a key of the category and then posting JSON with that key, so each
 * test builds its own data through register and puts the uid() string in names for the search
 * filters to match on. Items and item links are written with plain SQL, since the tests only read
 * and unlink them through the API.
 */
package eco.archivecms.domain.contents;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import eco.archivecms.IntegrationTest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.JsonPath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

class AuthorityTest extends IntegrationTest {

  /**
   * Serialises the request bodies that the post helper sends as JSON.
   */
  @Autowired
  ObjectMapper json;

  /**
   * Logged in again before every test by setUp, so no test depends on another's session.
   */
  MockHttpSession session;

  @BeforeEach
  void setUp() throws Exception {
    session = loginRoot();
  }

  /**
   * Named post, this helper hides the static MockMvcRequestBuilders.post, which is why the builder
   * is called by its full name here.
   */
  private ResultActions post(String url, Object body) throws Exception {
    return mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(url).session(session)
        .contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(body)));
  }

  private String read(ResultActions result, String path) throws Exception {
    // The value at the path is turned into a string, so keys and numbers alike come back as text.
    return JsonPath.read(result.andReturn().getResponse().getContentAsString(), path).toString();
  }

  /**
   * Registers through the screens' flow: a new key for the category, then the form; pairs of name, value add fields
   * (aliasList: the alias names, each sent with the new key as the screen does).
   */
  private String register(String cate, String name, Object... fields) throws Exception {
    // A fresh key of the category is issued first and then sent in the body, as the screens do.
    String key = read(mvc.perform(get("/api/contents/authority/new-key").param("athrCate", cate).session(session))
        .andExpect(status().isOk()), "$.result");
    // Copied into a HashMap because Map.of is immutable; extra fields with the same name as a base
    // entry overwrite it.
    Map<String, Object> body = new HashMap<>(Map.of("athrKey", key, "athrCate", cate, "athrName", name));
    // Fields go in name, value pairs; an odd count ends in an ArrayIndexOutOfBoundsException at
    // fields[i + 1].
    for (int i = 0; i < fields.length; i += 2) {
      body.put((String) fields[i], fields[i + 1]);
    }
    // Plain alias names are swapped for alias maps that carry the new key, e.g. List.of("가1")
    // becomes one map with athrKey, athrAliasName "가1" and athrAliasEng "가1E".
    if (body.get("aliasList") instanceof List<?> names) {
      body.put("aliasList", names.stream().map(alias -> alias(key, (String) alias)).toList());
    }
    // Registration echoes the key it was given, which is then returned for later calls.
    post("/api/contents/authority", body).andExpect(status().isOk()).andExpect(jsonPath("$.result").value(key));
    return key;
  }

  private ResultActions search(Object... params) throws Exception {
    // Every search asserts 200; values go through String.valueOf so numbers such as sizePerPage 2
    // are sent as "2".
    var request = get("/api/contents/authority").session(session);
    for (int i = 0; i < params.length; i += 2) {
      request.param((String) params[i], String.valueOf(params[i + 1]));
    }
    return mvc.perform(request).andExpect(status().isOk());
  }

  private static Map<String, String> alias(String key, String name) {
    // The English alias is the name plus "E", which the detail check in detailModifyAndAliases
    // reads back.
    return Map.of("athrKey", key, "athrAliasName", name, "athrAliasEng", name + "E");
  }

  @Test
  void registerEachCategoryAndRefuseBadCodes() throws Exception {
    String id = uid();
    String nm = register("NM", "이름" + id, "athrGender", "F", "athrBirth", "1900-01-02",
        "aliasList", List.of("별칭" + id));
    String ev = register("EV", "사건" + id, "eventTheme", "C03M01S01", "athrEvStart", "1919-03-01", "athrEvSite", "서울");
    String sp = register("SP", "공간" + id, "athrSpCate", "PL2");
    String ti = register("TI", "시대" + id, "athrTiCate", "DT");
    // Each key is 11 characters and starts with its category code, the same shape as the unknown
    // key SP999999999 used below.
    assertThat(List.of(nm, ev, sp, ti)).allSatisfy(key -> assertThat(key).hasSize(11))
        .extracting(key -> key.substring(0, 2)).containsExactly("NM", "EV", "SP", "TI");

    // The gender code F is returned with its label in athrGenderStr, and the alias sent at
    // registration is listed.
    mvc.perform(get("/api/contents/authority/" + nm).session(session)).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.athrGenderStr").value("여성"))
        .andExpect(jsonPath("$.result.athrBirth").value("1900-01-02"))
        .andExpect(jsonPath("$.result.aliasList[0].athrAliasName").value("별칭" + id));
    mvc.perform(get("/api/contents/authority/" + ev).session(session))
        .andExpect(jsonPath("$.result.eventTheme").value("C03M01S01"))
        .andExpect(jsonPath("$.result.athrEvSite").value("서울"));
    // Category codes come back with their labels in the ...Str fields, e.g. PL2 for SP and DT for
    // TI.
    mvc.perform(get("/api/contents/authority/" + sp).session(session)).andExpect(jsonPath("$.result.athrSpCateStr").value("과거행정구역"));
    mvc.perform(get("/api/contents/authority/" + ti).session(session)).andExpect(jsonPath("$.result.athrTiCateStr").value("연대"));

    // bad category values, bad type, missing fields, a key taken, an unknown key
    mvc.perform(get("/api/contents/authority/new-key").param("athrCate", "XX").session(session))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("올바르지 않은 전거 유형 입니다."));
    // This issued key is never saved: every post with it below is refused, and the count at the
    // end checks that no row was written.
    String key = read(mvc.perform(get("/api/contents/authority/new-key").param("athrCate", "SP").session(session)), "$.result");
    // PL9 is no valid space code, and the service answers 409 with a message rather than a field
    // error.
    post("/api/contents/authority", Map.of("athrKey", key, "athrCate", "SP", "athrName", "공간", "athrSpCate", "PL9"))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("올바르지 않은 구분값 입니다."));
    // A TI record with an unknown time code gets the same refusal, even on a key issued for SP.
    post("/api/contents/authority", Map.of("athrKey", key, "athrCate", "TI", "athrName", "시대", "athrTiCate", "XT"))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("올바르지 않은 구분값 입니다."));
    // The same code check runs on update.
    post("/api/contents/authority/update", Map.of("athrKey", sp, "athrCate", "SP", "athrName", "공간", "athrSpCate", "PL9"))
        .andExpect(status().isConflict());
    // Without athrCate the service refuses with 409 rather than a validation error.
    post("/api/contents/authority", Map.of("athrKey", key, "athrName", "유형없음")).andExpect(status().isConflict());
    // With a short key and no name, two field errors come back with 400, unlike the 409s above.
    post("/api/contents/authority", Map.of("athrKey", "SP1", "athrCate", "SP"))
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.fieldErrors", hasSize(2)));
    // Reusing an existing key is refused with the key-exists message.
    post("/api/contents/authority", Map.of("athrKey", sp, "athrCate", "SP", "athrName", "중복"))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("전거 데이터 Key값이 이미 존재하고 있습니다."));
    // An unknown key on detail gives 409 here, not 404.
    mvc.perform(get("/api/contents/authority/SP999999999").session(session))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("존재하지 않는 전거 데이터 입니다."));
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_authority WHERE athr_key = ?", Integer.class, key)).isZero();
  }

  @Test
  void searchByCategoryNameAndDatesWithScrollPaging() throws Exception {
    String id = uid();
    // regDate in the body sets each record's date, so the date range and date order below can be
    // checked against known values.
    register("EV", "검색" + id + "B", "regDate", "2001-02-03");
    register("EV", "검색" + id + "C", "regDate", "2001-02-04");
    register("EV", "검색" + id + "A", "regDate", "2001-02-05");
    register("EV", "검색" + id + "D", "regDate", "2001-03-01");
    register("TI", "검색" + id + "T", "regDate", "2001-02-03");

    // The filter keeps EV records named with id and dated 2001-02-01..2001-02-05, which are B, C
    // and A; D falls after the range and T is another category. Sorted by name ascending, two per
    // page.
    Object[] filter = {"athrCate", "EV", "athrName", id, "searchStartDate", "2001-02-01", "searchEndDate", "2001-02-05",
        "orderType", "athrName", "order", "ASC", "sizePerPage", 2};
    // Pages count from 0 on this search: page 0 holds A and B, totalCount is 3 and hasNext true;
    // athrCate is the label, athrCateKey the code, and athrDate the register date.
    search(concat(filter, "currentPageNo", 0))
        .andExpect(jsonPath("$.result.list[*].athrName", contains("검색" + id + "A", "검색" + id + "B")))
        .andExpect(jsonPath("$.result.list[0].athrCate").value("사건"))
        .andExpect(jsonPath("$.result.list[0].athrCateKey").value("EV"))
        .andExpect(jsonPath("$.result.list[0].athrDate").value("2001-02-05"))
        .andExpect(jsonPath("$.result.scrollPage.totalCount").value(3))
        .andExpect(jsonPath("$.result.scrollPage.hasNext").value(true));
    // The last page holds only C, so hasNext turns false.
    search(concat(filter, "currentPageNo", 1))
        .andExpect(jsonPath("$.result.list[*].athrName", contains("검색" + id + "C")))
        .andExpect(jsonPath("$.result.scrollPage.hasNext").value(false));
    // by register date, newest first; all categories
    search("athrName", id, "orderType", "athrDate", "order", "DESC")
        .andExpect(jsonPath("$.result.list[*].athrName", contains("검색" + id + "D", "검색" + id + "A", "검색" + id + "C",
            "검색" + id + "B", "검색" + id + "T")));
    // the item-detail search: the same filters, whole rows
    mvc.perform(get("/api/contents/authority/item-detail").param("athrName", id + "D").session(session))
        .andExpect(jsonPath("$.result.list[0].athrName").value("검색" + id + "D"))
        .andExpect(jsonPath("$.result.list[0].athrDateReg").value("2001-03-01"))
        .andExpect(jsonPath("$.result.scrollPage.totalCount").value(1));
  }

  private static Object[] concat(Object[] a, Object... b) {
    // copyOf pads the first array with nulls that arraycopy then fills, e.g. 14 filter entries
    // plus 2 gives 16 in order.
    Object[] all = java.util.Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, all, a.length, b.length);
    return all;
  }

  @Test
  void detailModifyAndAliases() throws Exception {
    String id = uid();
    // athrTeam is set here only so that its absence after the update proves fields left out of an
    // update are cleared.
    String nm = register("NM", "수정" + id, "athrTeam", "소속", "aliasList", List.of("가" + id));

    // modify: fields and aliases replaced by the list sent
    post("/api/contents/authority/update", Map.of("athrKey", nm, "athrCate", "NM", "athrName", "수정됨" + id,
        "athrDetail", "설명", "aliasList", List.of(alias(nm, "나" + id), alias(nm, "다" + id)))).andExpect(status().isOk());
    // The alias list is replaced by the one sent and kept in its order, with the English names
    // stored alongside.
    mvc.perform(get("/api/contents/authority/" + nm).session(session))
        .andExpect(jsonPath("$.result.athrName").value("수정됨" + id))
        .andExpect(jsonPath("$.result.athrDetail").value("설명"))
        .andExpect(jsonPath("$.result.athrTeam").doesNotExist())
        .andExpect(jsonPath("$.result.aliasList[*].athrAliasName", contains("나" + id, "다" + id)))
        .andExpect(jsonPath("$.result.aliasList[0].athrAliasEng").value("나" + id + "E"));
    // modify with an empty list: all aliases removed
    post("/api/contents/authority/update", Map.of("athrKey", nm, "athrCate", "NM", "athrName", "수정됨" + id, "aliasList", List.of()))
        .andExpect(status().isOk());
    // An empty alias list on update removes every alias.
    mvc.perform(get("/api/contents/authority/" + nm).session(session)).andExpect(jsonPath("$.result.aliasList", hasSize(0)));

    // alias management: changed, then all removed with an empty list
    post("/api/contents/authority/alias", Map.of("athrKey", nm, "aliasList", List.of(alias(nm, "라" + id)))).andExpect(status().isOk());
    // The alias endpoint also replaces the whole list rather than adding to it.
    mvc.perform(get("/api/contents/authority/" + nm).session(session))
        .andExpect(jsonPath("$.result.aliasList[*].athrAliasName", contains("라" + id)));
    post("/api/contents/authority/alias", Map.of("athrKey", nm, "aliasList", List.of())).andExpect(status().isOk());
    mvc.perform(get("/api/contents/authority/" + nm).session(session)).andExpect(jsonPath("$.result.aliasList", hasSize(0)));

    // An unknown key gives 404 on the alias endpoint but 409 with a message on update.
    post("/api/contents/authority/alias", Map.of("athrKey", "NM999999999", "aliasList", List.of())).andExpect(status().isNotFound());
    post("/api/contents/authority/update", Map.of("athrKey", "NM999999999", "athrCate", "NM", "athrName", "없음"))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("존재하지 않는 전거 데이터 입니다."));
  }

  @Test
  void linkedItemsAndUnlink() throws Exception {
    String id = uid();
    String sp = register("SP", "연결" + id);
    String other = register("NM", "연결" + id + "N");
    // Item codes are ITZ, the last up to seven characters of id and a digit; Math.max keeps
    // substring in range for ids shorter than seven, e.g. id abc gives ITZabc1.
    String item1 = "ITZ" + id.substring(Math.max(0, id.length() - 7)) + "1";
    String item2 = "ITZ" + id.substring(Math.max(0, id.length() - 7)) + "2";
    for (String code : List.of(item1, item2)) {
      // Each item gets a fixed create_at, read back as regDate, and a link to sp.
      jdbc.update("INSERT INTO cms_item (archive_item_code, archive_item_name, create_at) VALUES (?, ?, '2020-05-06')", code, "아이템" + code);
      jdbc.update("INSERT INTO cms_item_authority (archive_item_code, athr_key) VALUES (?, ?)", code, sp);
    }
    // Only item1 gets a creator, so creatorName is checked at index 1, where item1 lands in
    // descending code order.
    jdbc.update("INSERT INTO cms_item_creators (archive_item_code, creator_type_code, creator_detail_name) VALUES (?, 'C02M01S00', '생산자')", item1);
    // item1 is also linked to the NM record, so its lookup lists two authorities.
    jdbc.update("INSERT INTO cms_item_authority (archive_item_code, athr_key) VALUES (?, ?)", item1, other);

    // Sorted by item code descending, item2 comes before item1.
    mvc.perform(get("/api/contents/authority/" + sp + "/items").param("orderType", "itemCode").param("order", "DESC").session(session))
        .andExpect(jsonPath("$.result[*].itemCode", contains(item2, item1)))
        .andExpect(jsonPath("$.result[1].creatorName").value("생산자"))
        .andExpect(jsonPath("$.result[1].regDate").value("2020-05-06"));
    // The item's authorities list sp before other; athrCate is given as its label.
    mvc.perform(get("/api/contents/authority/item/" + item1).session(session))
        .andExpect(jsonPath("$.result[*].athrKey", contains(sp, other)))
        .andExpect(jsonPath("$.result[0].athrCate").value("공간"));

    // linked: not to the trash; unlinked: it may go
    post("/api/contents/authority/trash", Map.of("athrKeyList", List.of(sp)))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("전거 데이터는 아이템에 사용중입니다."));
    // Both links of sp are removed in one call from a list of key, item pairs.
    post("/api/contents/authority/item-mapping/delete", Map.of("mappingList", List.of(
        Map.of("athrKey", sp, "itemCode", item1), Map.of("athrKey", sp, "itemCode", item2)))).andExpect(status().isOk());
    mvc.perform(get("/api/contents/authority/" + sp + "/items").session(session)).andExpect(jsonPath("$.result", hasSize(0)));
    mvc.perform(get("/api/contents/authority/item/" + item1).session(session)).andExpect(jsonPath("$.result[*].athrKey", contains(other)));
    // Removing a link already gone fails with a message, so the earlier success means rows were
    // deleted.
    post("/api/contents/authority/item-mapping/delete", Map.of("mappingList", List.of(Map.of("athrKey", sp, "itemCode", item1))))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("아이템 전거 코드 삭제에 실패하였습니다."));
    // With no links left the same trash request now succeeds.
    post("/api/contents/authority/trash", Map.of("athrKeyList", List.of(sp))).andExpect(status().isOk());
  }

  @Test
  void moveToTrashLeavesTheSearch() throws Exception {
    String id = uid();
    // Two TI records with the same name stem, so the search after trashing one can show the other
    // remains.
    String ti = register("TI", "휴지통" + id, "athrTiCate", "TT");
    String kept = register("TI", "휴지통" + id + "K");

    // Trashing takes a list of keys; here one.
    post("/api/contents/authority/trash", Map.of("athrKeyList", List.of(ti))).andExpect(status().isOk());
    search("athrName", "휴지통" + id).andExpect(jsonPath("$.result.list[*].athrKey", contains(kept)));
    // Trashing keeps the row, setting use_state D and stamping athr_date_del, which the detail
    // call still shows.
    assertThat(jdbc.queryForMap("SELECT use_state, athr_date_del FROM cms_authority WHERE athr_key = ?", ti))
        .containsEntry("use_state", "D").extractingByKey("athr_date_del").isNotNull();
    mvc.perform(get("/api/contents/authority/" + ti).session(session)).andExpect(jsonPath("$.result.athrDateDel").isNotEmpty());

    // Trashing a record already in the trash fails with a message.
    post("/api/contents/authority/trash", Map.of("athrKeyList", List.of(ti)))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("전거 데이터 삭제에 실패하였습니다."));
    // A body with no key list is rejected with 400.
    post("/api/contents/authority/trash", Map.of()).andExpect(status().isBadRequest());
  }

  @Test
  void screensRender() throws Exception {
    // The empty path maps to the main view and each other path to its own segment, e.g. /event
    // renders view event.
    for (String page : List.of("", "/event", "/name", "/space", "/time")) {
      mvc.perform(get("/page/contents/authority" + page).session(session)).andExpect(status().isOk())
          .andExpect(view().name("thymeleaf/pages/contents/authority/" + (page.isEmpty() ? "main" : page.substring(1))));
    }
    String html = mvc.perform(get("/page/contents/authority/space").session(session))
        .andReturn().getResponse().getContentAsString();
    // The space page sets its category constant to SP and renders the SP field only.
    assertThat(html).contains("const cate = \"SP\"", "name=\"athrSpCate\"").doesNotContain("name=\"athrTiCate\"");
  }
}
