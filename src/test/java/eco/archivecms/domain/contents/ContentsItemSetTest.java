/*
 * Covers the archive item-set API and screens: collections (CO), series (SE) and files (FI) form a
 * three-level tree, and items hang under files. Sets are created through the multipart form built
 * by setForm, whose defaults make a valid set, so each check changes only the fields it is about;
 * items, their file links, creators and locations are written with plain SQL. Assertions read back
 * API JSON, table rows of cms_set_collection, cms_set_series, cms_set_file and the keyword table,
 * and thumbnail files under the configured upload path. The tests cover code issuing, the library
 * collection COAC000001 and its types, detail and search views, thumbnail updates, bulk edits,
 * moving to the trash, the Excel download and copying a library series.
 */
package eco.archivecms.domain.contents;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import eco.archivecms.IntegrationTest;

import com.jayway.jsonpath.JsonPath;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

class ContentsItemSetTest extends IntegrationTest {

  /**
   * Root of stored uploads, which stored uses to look for thumbnail files on disk.
   */
  @Value("${file.upload.path}")
  String uploadRoot;

  /**
   * Logged in again before every test by setUp.
   */
  MockHttpSession session;

  @BeforeEach
  void setUp() throws Exception {
    session = loginRoot();
  }

  /** The form of a valid set (cate = code prefix); pairs of name, value (null: left out) change it. */
  private MockMultipartHttpServletRequestBuilder setForm(String url, String code, String name, String parent, String... changes) {
    // LinkedHashMap keeps the default order, and a change with the same name replaces the value in
    // place rather than adding a second parameter.
    Map<String, String> params = new LinkedHashMap<>();
    // The category is the first two letters of the code, e.g. SEQ... gives SE.
    params.put("archiveSetCate", code.substring(0, 2));
    params.put("archiveSetCode", code);
    params.put("archiveSetName", name);
    // A collection passes a null parent, which the null check below leaves out of the form.
    params.put("archiveSetParent", parent);
    params.put("eventTheme", "C03M01S01");
    params.put("copyrightType", "C05M01S00");
    params.put("serviceOpenYn", "Y");
    params.put("createAt", "2024-03-15");
    params.put("archiveCreateMiss", "생산처");
    params.put("archiveDescribe", "설명 " + name);
    // Two comma-separated keywords, stored as two rows, as keywords() shows in
    // createCollectionSeriesAndFile.
    params.put("keyword", "키워드A" + name + ",키워드B" + name);
    for (int i = 0; i < changes.length; i += 2) {
      params.put(changes[i], changes[i + 1]);
    }
    // Multipart so a thumbnail file can be attached with .file on the returned builder.
    MockMultipartHttpServletRequestBuilder form = multipart(url);
    form.session(session);
    params.forEach((key, value) -> {
      // A null value drops the field from the form entirely, so a change of name, null removes a
      // default.
      if (value != null) {
        form.param(key, value);
      }
    });
    return form;
  }

  private void create(String code, String name, String parent, String... changes) throws Exception {
    // Every create made through this helper must return 200.
    mvc.perform(setForm("/api/contents/item-set/create", code, name, parent, changes)).andExpect(status().isOk());
  }

  /** A collection, series and file (codes CO/SE/FI + 'Q' + id); returns the three codes. */
  private String[] tree(String id) throws Exception {
    // Fixed codes built from id instead of issued ones; sets are made top-down so each parent
    // exists before its child.
    String[] codes = {"COQ" + id, "SEQ" + id, "FIQ" + id};
    create(codes[0], "컬렉션" + id, null);
    create(codes[1], "시리즈" + id, codes[0]);
    create(codes[2], "파일" + id, codes[1]);
    return codes;
  }

  /** An item under a file, made 'year'-01-01, with a creator and an origin location. */
  private String item(String id, String fileCode, int year) {
    // The code is IT, id and year, e.g. id x1 and year 1950 give ITx11950.
    String code = "IT" + id + year;
    jdbc.update("INSERT INTO cms_item (archive_item_code, archive_item_name, archive_create_at, format_type) VALUES (?, ?, ?, 'RT01')",
        code, "아이템" + id, year + "-01-01");
    // Links the item under the given file, which is how the set views reach it.
    jdbc.update("INSERT INTO cms_item_parent (archive_item_code, archive_identify_code) VALUES (?, ?)", code, fileCode);
    // The creator name carries the year, so the two items in searchAndDetailPanel have distinct
    // creators for the filter and lists.
    jdbc.update("INSERT INTO cms_item_creators (archive_item_code, creator_type_code, creator_detail_name) VALUES (?, 'C02M01S00', ?)",
        code, "생산자" + id + year);
    // Both items of a file share this location, which the detail views list once.
    jdbc.update("INSERT INTO cms_item_origin_location (archive_item_code, storage_location_code, origin_location_detail_name) VALUES (?, 'C02M02S00', ?)",
        code, "소장처" + id);
    return code;
  }

  private ResultActions json(String url, String body) throws Exception {
    // Posts a raw JSON string, used for the bulk and copy endpoints.
    return mvc.perform(post(url).session(session).contentType(MediaType.APPLICATION_JSON).content(body));
  }

  private String body(ResultActions result) throws Exception {
    // Asserts 200 before handing back the body text.
    return result.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
  }

  private Map<String, Object> row(String table, String code) {
    // queryForMap needs exactly one row with that code in the given table.
    return jdbc.queryForMap("SELECT * FROM " + table + " WHERE archive_set_code = ?", code);
  }

  private List<String> keywords(String code) {
    // Ordered by keyword_key, so keywords come back in the order they were written.
    return jdbc.queryForList("SELECT keyword FROM cms_archive_keyword WHERE archive_identify_code = ? ORDER BY keyword_key", String.class, code);
  }

  private boolean stored(String uuid) {
    // A thumbnail lives at upload root/thumbnail/uuid.png, so the uuid in the row names its file.
    return Files.exists(Path.of(uploadRoot, "thumbnail", uuid + ".png"));
  }

  @Test
  void createCollectionSeriesAndFile() throws Exception {
    String id = uid();
    // next-code with no category issues a collection code.
    String coCode = JsonPath.read(body(mvc.perform(get("/api/contents/item-set/next-code").session(session))), "$.result");
    // CO followed by eight digits.
    assertThat(coCode).matches("CO\\d{8}");
    // The upload field is named thumnailFile; the file name's stem, not the extension, is stored
    // as the thumbnail name.
    mvc.perform(setForm("/api/contents/item-set/create", coCode, "컬렉션" + id, null)
            .file(new MockMultipartFile("thumnailFile", "cover.png", "image/png", PNG)))
        .andExpect(status().isOk());
    // A new set is stored with use_state Y.
    assertThat(row("cms_set_collection", coCode)).containsEntry("archive_set_name", "컬렉션" + id)
        .containsEntry("event_theme", "C03M01S01").containsEntry("thumnail_file_name", "cover").containsEntry("use_state", "Y");
    // The uuid in the row points at a file actually written to disk.
    assertThat(stored((String) row("cms_set_collection", coCode).get("thumnail_file_uuid"))).isTrue();
    // The comma-separated keyword field is split into one row per keyword.
    assertThat(keywords(coCode)).containsExactly("키워드A컬렉션" + id, "키워드B컬렉션" + id);

    // parent pick lists: collections for a series, collections with their series for a file
    mvc.perform(get("/api/contents/item-set/parent-code").session(session).param("archiveSetCate", "SE").param("setName", "컬렉션" + id))
        .andExpect(jsonPath("$.result[*].itemSetCode", contains(coCode)));
    // The same endpoint with archiveSetCate SE issues a series code.
    String seCode = JsonPath.read(body(mvc.perform(get("/api/contents/item-set/next-code").session(session).param("archiveSetCate", "SE"))), "$.result");
    create(seCode, "시리즈" + id, coCode);
    // For a file the pick list is collections, each carrying its series, found here by collection
    // code.
    mvc.perform(get("/api/contents/item-set/parent-code").session(session).param("archiveSetCate", "FI").param("setCode", coCode))
        .andExpect(jsonPath("$.result[0].itemSetCode").value(coCode))
        .andExpect(jsonPath("$.result[0].series[*].itemSetCode", contains(seCode)));
    // A fixed file code instead of an issued one.
    String fiCode = "FIQ" + id;
    // the thumbnail field sent with no file chosen: no thumbnail
    mvc.perform(setForm("/api/contents/item-set/create", fiCode, "파일" + id, seCode)
            .file(new MockMultipartFile("thumnailFile", "", "application/octet-stream", new byte[0])))
        .andExpect(status().isOk());
    // An empty file part with no name counts as no thumbnail, so the name column stays null.
    assertThat(row("cms_set_file", fiCode)).containsEntry("archive_set_parent", seCode).containsEntry("thumnail_file_name", null);
    // IT is no set category, so no code is issued.
    mvc.perform(get("/api/contents/item-set/next-code").session(session).param("archiveSetCate", "IT")).andExpect(status().isConflict());

    // invalid forms: field errors, nothing written
    mvc.perform(multipart("/api/contents/item-set/create").session(session))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[*].field", hasItem("archiveSetName")))
        .andExpect(jsonPath("$.fieldErrors[*].field", hasItem("eventTheme")))
        .andExpect(jsonPath("$.fieldErrors[*].field", hasItem("createAt")))
        .andExpect(jsonPath("$.fieldErrors[*].field", hasItem("serviceOpenYn")));
    // A collection as a file's parent, a date with slashes and a gif thumbnail each give a field
    // error, reported in this order.
    mvc.perform(setForm("/api/contents/item-set/create", "FIQ" + uid(), "x", coCode, "createAt", "2024/03/15")
            .file(new MockMultipartFile("thumnailFile", "cover.gif", "image/gif", PNG)))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[*].field", contains("archiveSetParent", "createAt", "thumnailFile")));
    // a theme that is no middle class, a copyright that is no C05 code
    String bad = "SEQ" + uid();
    // With an otherwise valid form, a bad theme is a 409 with a message rather than a field error.
    mvc.perform(setForm("/api/contents/item-set/create", bad, "x", coCode, "eventTheme", "C03M01S00"))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("선택한 주제가 올바르지 않습니다."));
    mvc.perform(setForm("/api/contents/item-set/create", bad, "x", coCode, "copyrightType", "C04M01S00"))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("선택한 저작권이 유효하지 않습니다."));
    // Neither refused form left a series row.
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_set_series WHERE archive_set_code = ?", Integer.class, bad)).isZero();
  }

  @Test
  void libraryArchiveSeriesAndFile() throws Exception {
    String id = uid();
    // a series under the library collection takes a SEAC code
    create("SEQ" + id, "도서관" + id, "COAC000001");
    // The SEQ code sent is not kept for a series under the library collection, so the row is found
    // by its name.
    String seCode = jdbc.queryForObject("SELECT archive_set_code FROM cms_set_series WHERE archive_set_name = ?", String.class, "도서관" + id);
    // SEAC followed by six digits.
    assertThat(seCode).matches("SEAC\\d{6}");

    // a file with a new library type, then one of that type
    create("FIQ" + id, "기록" + id, seCode, "archiveSetLibCode", "LIBADD", "archiveSetLibName", "대장" + id);
    // LIBADD with a name adds a new library type under a generated code.
    String libCode = (String) row("cms_set_file", "FIQ" + id).get("archive_set_lib_code");
    // LIB followed by seven digits.
    assertThat(libCode).matches("LIB\\d{7}");
    // A file that names an existing type gets that type's name copied into its row.
    create("FIR" + id, "기록2" + id, seCode, "archiveSetLibCode", libCode);
    assertThat(row("cms_set_file", "FIR" + id)).containsEntry("archive_set_lib_name", "대장" + id);
    // The series now has exactly one type, the one added above.
    mvc.perform(get("/api/contents/item-set/lib-archive/code").session(session).param("archiveSetParent", seCode))
        .andExpect(jsonPath("$.result", hasSize(1)))
        .andExpect(jsonPath("$.result[0].archiveLibCode").value(libCode))
        .andExpect(jsonPath("$.result[0].archiveLibName").value("대장" + id));
    // The exists check matches by type name within the series.
    mvc.perform(get("/api/contents/item-set/lib-archive/code-exist").session(session)
        .param("archiveSetParent", seCode).param("archiveSetLibName", "대장" + id)).andExpect(jsonPath("$.result").value(true));
    mvc.perform(get("/api/contents/item-set/lib-archive/code-exist").session(session)
        .param("archiveSetParent", seCode).param("archiveSetLibName", "없음" + id)).andExpect(jsonPath("$.result").value(false));

    // refused: a type name taken, the same file of a type twice, no type, no parent
    mvc.perform(setForm("/api/contents/item-set/create", "FIT" + id, "기록3" + id, seCode, "archiveSetLibCode", "LIBADD", "archiveSetLibName", "대장" + id))
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("이미 등록된 도서관 아카이브 코드입니다."));
    // A second file with the same name and type in the same library is refused with 409.
    mvc.perform(setForm("/api/contents/item-set/create", "FIT" + id, "기록" + id, seCode, "archiveSetLibCode", libCode))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message").value("해당 도서관에 이미 동일한 아카이빙 파일이 존재합니다."));
    // A file under a library series with no type is a 400.
    mvc.perform(setForm("/api/contents/item-set/create", "FIT" + id, "기록3" + id, seCode))
        .andExpect(status().isBadRequest());
    // The type list needs a parent series.
    mvc.perform(get("/api/contents/item-set/lib-archive/code").session(session)).andExpect(status().isConflict());
  }

  @Test
  void detailOfEachLevel() throws Exception {
    String id = uid();
    String[] c = tree(id);
    // One item under the file, so creator and date show up at every level above.
    item(id, c[2], 1950);

    mvc.perform(get("/api/contents/item-set/" + c[0]).session(session)).andExpect(status().isOk())
        .andExpect(jsonPath("$.result[0].archiveSetName").value("컬렉션" + id))
        .andExpect(jsonPath("$.result[0].eventThemeName").value("근현대사"))
        .andExpect(jsonPath("$.result[0].copyrightTypeName").value("공공누리 제1유형"))
        .andExpect(jsonPath("$.result[0].createAt").value("2024-03-15"))
        .andExpect(jsonPath("$.result[0].keyword", contains("키워드A컬렉션" + id, "키워드B컬렉션" + id)))
        .andExpect(jsonPath("$.result[0].childList[0].childCode").value(c[1]))
        .andExpect(jsonPath("$.result[0].provider").value("생산자" + id + "1950"))
        .andExpect(jsonPath("$.result[0].startDate").value("1950-01-01"));
    // A series names its collection and lists its file as a child.
    mvc.perform(get("/api/contents/item-set/" + c[1]).session(session))
        .andExpect(jsonPath("$.result[0].parentCollectionCode").value(c[0]))
        .andExpect(jsonPath("$.result[0].childList[0].childName").value("파일" + id));
    // A file names both ancestors, shows the items' location and lists the item as a child.
    mvc.perform(get("/api/contents/item-set/" + c[2]).session(session))
        .andExpect(jsonPath("$.result[0].parentSeriesName").value("시리즈" + id))
        .andExpect(jsonPath("$.result[0].parentCollectionName").value("컬렉션" + id))
        .andExpect(jsonPath("$.result[0].location").value("소장처" + id))
        .andExpect(jsonPath("$.result[0].childList[0].childCode").value("IT" + id + "1950"));

    // Unknown codes give 404 with a valid prefix and with an unknown one alike.
    mvc.perform(get("/api/contents/item-set/COQZZZZZZZ").session(session)).andExpect(status().isNotFound());
    mvc.perform(get("/api/contents/item-set/XX00000000").session(session)).andExpect(status().isNotFound());
  }

  @Test
  void updateFieldsKeywordsAndThumbnail() throws Exception {
    String id = uid();
    String[] c = tree(id);
    String url = "/api/contents/item-set/update";
    // Lower-case n is stored as N, and the keyword list is replaced by the single keyword sent.
    mvc.perform(setForm(url, c[1], "새시리즈" + id, c[0], "keyword", "새키워드" + id, "serviceOpenYn", "n")
            .file(new MockMultipartFile("thumnailFile", "one.png", "image/png", PNG)))
        .andExpect(status().isOk());
    Map<String, Object> series = row("cms_set_series", c[1]);
    assertThat(series).containsEntry("archive_set_name", "새시리즈" + id).containsEntry("service_open_yn", "N")
        .containsEntry("thumnail_file_name", "one");
    assertThat(keywords(c[1])).containsExactly("새키워드" + id);
    // Kept to check that the next upload removes this file.
    String first = (String) series.get("thumnail_file_uuid");

    // replaced: the old file goes; an update without a file keeps the thumbnail
    mvc.perform(setForm(url, c[1], "새시리즈" + id, c[0]).file(new MockMultipartFile("thumnailFile", "two.png", "image/png", PNG)))
        .andExpect(status().isOk());
    // A new upload gets a new uuid and deletes the file of the old one.
    String second = (String) row("cms_set_series", c[1]).get("thumnail_file_uuid");
    assertThat(second).isNotEqualTo(first);
    assertThat(stored(first)).isFalse();
    // An update without a file keeps the current thumbnail uuid.
    mvc.perform(setForm(url, c[1], "새시리즈" + id, c[0])).andExpect(status().isOk());
    assertThat(row("cms_set_series", c[1])).containsEntry("thumnail_file_uuid", second);
    // deleted
    mvc.perform(setForm(url, c[1], "새시리즈" + id, c[0], "deleteThumnailYn", "Y")).andExpect(status().isOk());
    // deleteThumnailYn Y clears the uuid and removes the stored file.
    assertThat(row("cms_set_series", c[1]).get("thumnail_file_uuid")).isNull();
    assertThat(stored(second)).isFalse();

    // Updating an unknown code gives 404.
    mvc.perform(setForm(url, "SEQZZZZZZZ", "x", c[0])).andExpect(status().isNotFound());
  }

  @Test
  void searchAndDetailPanel() throws Exception {
    String id = uid();
    String[] c = tree(id);
    // Two items of different years under the same file give the date range 1950 to 1960 and two
    // creators in the panel.
    item(id, c[2], 1950);
    item(id, c[2], 1960);

    // Three sets match the title; pages count from 1 here, so page 1 holds the first two of the
    // three.
    mvc.perform(get("/api/contents/itemset").session(session).param("title", id).param("sortType", "title").param("sortOrder", "asc")
            .param("sizePerPage", "2").param("currentPageNo", "1"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.pagination.totalCount").value(3))
        .andExpect(jsonPath("$.result[*].itemSetCode", contains(c[1], c[0]))) // 시리즈, 컬렉션, 파일
        .andExpect(jsonPath("$.result[1].itemSetDepth").value("CO"))
        .andExpect(jsonPath("$.result[1].itemSetDate").value("2024-03-15"));
    // Page 2 holds the remaining set.
    mvc.perform(get("/api/contents/itemset").session(session).param("title", id).param("sortType", "title").param("sortOrder", "asc")
            .param("sizePerPage", "2").param("currentPageNo", "2"))
        .andExpect(jsonPath("$.result[*].itemSetCode", contains(c[2])));
    // filters: depth, keyword, creators of the items below, no parent
    mvc.perform(get("/api/contents/itemset").session(session).param("title", id).param("depth", "SE"))
        .andExpect(jsonPath("$.result[*].itemSetCode", contains(c[1])));
    // The keyword filter matches a stored keyword of the file only.
    mvc.perform(get("/api/contents/itemset").session(session).param("keyword", "키워드B파일" + id))
        .andExpect(jsonPath("$.result[*].itemSetCode", contains(c[2])));
    // The 1960 creator matches every set above its item; with no sortOrder the codes come back
    // descending, SEQ before FIQ before COQ.
    mvc.perform(get("/api/contents/itemset").session(session).param("creatorDetailNames", "생산자" + id + "1960").param("sortType", "code"))
        .andExpect(jsonPath("$.result[*].itemSetCode", contains(c[1], c[2], c[0])));
    // noParent keeps only the top-level collection.
    mvc.perform(get("/api/contents/itemset").session(session).param("title", id).param("noParent", "true"))
        .andExpect(jsonPath("$.result[*].itemSetCode", contains(c[0])));

    // detail panel: the tree down to the items, their creators, locations and dates
    mvc.perform(get("/api/contents/itemset/" + c[0]).session(session).param("itemSetDepth", "CO"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.itemSetTitle").value("컬렉션" + id))
        .andExpect(jsonPath("$.result.itemSetChildExistYn").value(true))
        .andExpect(jsonPath("$.result.itemSetCreators", contains("개인 생산자" + id + "1950", "개인 생산자" + id + "1960")))
        .andExpect(jsonPath("$.result.itemSetOriginLocations", contains("기관 소장처" + id)))
        .andExpect(jsonPath("$.result.itemSetCreatDates").value("1950-01-01 ~ 1960-01-01"))
        .andExpect(jsonPath("$.result.itemSetKeywords").value("키워드A컬렉션" + id + ", 키워드B컬렉션" + id))
        .andExpect(jsonPath("$.result.collectionTree.seriesList[0].fileList[0].itemList[*].itemCode",
            contains("IT" + id + "1950", "IT" + id + "1960")));
    // The series panel shows the tree through its file, and the location of the items below.
    mvc.perform(get("/api/contents/itemset/" + c[1]).session(session).param("itemSetDepth", "SE"))
        .andExpect(jsonPath("$.result.collectionTree.seriesList[0].fileList[0].fileCode").value(c[2]))
        .andExpect(jsonPath("$.result.itemSetOriginLocations", contains("기관 소장처" + id)));
    // The file panel gives the theme name and the items' date range.
    mvc.perform(get("/api/contents/itemset/" + c[2]).session(session).param("itemSetDepth", "FI"))
        .andExpect(jsonPath("$.result.itemSetTheme").value("근현대사"))
        .andExpect(jsonPath("$.result.itemSetCreatDates").value("1950-01-01 ~ 1960-01-01"));
    // At item depth the panel holds only that item's creator.
    mvc.perform(get("/api/contents/itemset/" + "IT" + id + "1950").session(session).param("itemSetDepth", "IT"))
        .andExpect(jsonPath("$.result.itemSetCreators", contains("개인 생산자" + id + "1950")));
  }

  @Test
  void bulkOpenFlagKeywordsAndTrash() throws Exception {
    String id = uid();
    String[] c = tree(id);
    String item = item(id, c[2], 1950);
    // The three codes as a JSON array string, reused in the bulk request below.
    String codes = "[\"" + c[0] + "\",\"" + c[1] + "\",\"" + c[2] + "\"]";

    // One keyword string holding a comma is split and trimmed into two keywords; an empty result
    // list means no set reported a conflict.
    json("/api/contents/itemset/check-modi", "{\"itemSetCodes\":" + codes + ",\"itemSetOpenYn\":\"N\",\"itemSetKeywords\":[\"일괄" + id + ", 둘째" + id + "\"]}")
        .andExpect(status().isOk()).andExpect(jsonPath("$.result", hasSize(0)));
    // cms_set_view is queried by identify_code for all three levels in one place.
    for (String code : c) {
      assertThat(jdbc.queryForObject("SELECT service_open_yn FROM cms_set_view WHERE identify_code = ?", String.class, code)).isEqualTo("N");
      // The new keywords are appended after those given at creation.
      assertThat(keywords(code)).endsWith("일괄" + id, "둘째" + id);
    }
    // A keyword a set already has is reported per set in the result rather than added again.
    json("/api/contents/itemset/check-modi", "{\"itemSetCodes\":[\"" + c[0] + "\"],\"itemSetKeywords\":[\"일괄" + id + "\"]}")
        .andExpect(jsonPath("$.result", contains(c[0] + ": 키워드 [일괄" + id + "] 이미 존재")));

    // trash the file: its items are detached (restore link kept)
    json("/api/contents/itemset/check-del", "{\"itemSetDeleteCodes\":[\"" + c[2] + "\"]}")
        .andExpect(jsonPath("$.code").value("200"));
    // A trashed file keeps its parent and takes a copy of its items' creator and location into
    // trash_creator and trash_location.
    assertThat(row("cms_set_file", c[2])).containsEntry("use_state", "D").containsEntry("archive_set_parent", c[1])
        .containsEntry("trash_creator", "생산자" + id + "1950").containsEntry("trash_location", "소장처" + id);
    assertThat(row("cms_set_file", c[2]).get("del_date")).isNotNull();
    // The item's link to the file is removed, while the restore table keeps the file code.
    assertThat(jdbc.queryForList("SELECT archive_identify_code FROM cms_item_parent WHERE archive_item_code = ?", String.class, item)).isEmpty();
    assertThat(jdbc.queryForObject("SELECT restore_code FROM cms_set_item_restore WHERE archive_item_code = ?", String.class, item)).isEqualTo(c[2]);
    // the series and the collection: their children are detached
    json("/api/contents/itemset/check-del", "{\"itemSetDeleteCodes\":[\"" + c[1] + "\",\"" + c[0] + "\"]}")
        .andExpect(jsonPath("$.code").value("200"));
    // Trashing the series clears the file's parent and moves it into restore_code; the series does
    // the same with the collection.
    assertThat(row("cms_set_file", c[2])).containsEntry("archive_set_parent", null).containsEntry("restore_code", c[1]);
    assertThat(row("cms_set_series", c[1])).containsEntry("use_state", "D").containsEntry("archive_set_parent", null)
        .containsEntry("restore_code", c[0]);
    assertThat(row("cms_set_collection", c[0])).containsEntry("use_state", "D");
    // Trashed sets no longer appear in the search.
    mvc.perform(get("/api/contents/itemset").session(session).param("title", id)).andExpect(jsonPath("$.result", hasSize(0)));

    // refused: the library collection (skipped), an unknown code, a set already in the trash
    json("/api/contents/itemset/check-del", "{\"itemSetDeleteCodes\":[\"COAC000001\"]}")
        .andExpect(jsonPath("$.code").value("204")).andExpect(jsonPath("$.result", contains("COAC000001")));
    // Outcomes come back in the code field: 500 for an unknown set, 400 for one already in the
    // trash.
    json("/api/contents/itemset/check-del", "{\"itemSetDeleteCodes\":[\"COQZZZZZZZ\"]}").andExpect(jsonPath("$.code").value("500"));
    json("/api/contents/itemset/check-del", "{\"itemSetDeleteCodes\":[\"" + c[0] + "\"]}").andExpect(jsonPath("$.code").value("400"));
  }

  @Test
  void excelDownloadOfSearch() throws Exception {
    String id = uid();
    String[] c = tree(id);
    item(id, c[2], 1950);
    // A second collection with no items and another theme, to check rows that have nothing below
    // them.
    create("COR" + id, "빈컬렉션" + id, null, "eventTheme", "C03M02S01");
    // Sorted by code ascending so the row positions checked below are fixed.
    byte[] xlsx = mvc.perform(get("/api/contents/itemset/excel/download").session(session).param("title", id).param("sortType", "code")
            .param("sortOrder", "ASC")).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
    try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
      Sheet sheet = workbook.getSheetAt(0);
      DataFormatter cells = new DataFormatter();
      // Row 0 is the header row.
      assertThat(cells.formatCellValue(sheet.getRow(0).getCell(0))).isEqualTo("식별번호");
      // getLastRowNum is zero-based, so 4 means the header plus four data rows.
      assertThat(sheet.getLastRowNum()).isEqualTo(4); // COQ, COR, FIQ, SEQ
      StringBuilder text = new StringBuilder();
      sheet.getRow(3).forEach(cell -> text.append(cells.formatCellValue(cell)).append('|'));
      assertThat(text.toString()).contains(c[2], "파일" + id, "생산자" + id + "1950", "근현대사", "공공누리 제1유형");
      // a set with no items below: its theme and copyright all the same
      StringBuilder empty = new StringBuilder();
      sheet.getRow(2).forEach(cell -> empty.append(cells.formatCellValue(cell)).append('|'));
      assertThat(empty.toString()).contains("COR" + id, "예술", "공공누리 제1유형");
    }
    // A search with no matches gives 400 instead of an empty workbook.
    mvc.perform(get("/api/contents/itemset/excel/download").session(session).param("title", "없음" + id)).andExpect(status().isBadRequest());
  }

  @Test
  void libraryArchiveCopy() throws Exception {
    String id = uid();
    create("SEQ" + id, "원본도서관" + id, "COAC000001");
    // As in libraryArchiveSeriesAndFile, the series under the library gets its own SEAC code,
    // found by name.
    String source = jdbc.queryForObject("SELECT archive_set_code FROM cms_set_series WHERE archive_set_name = ?", String.class, "원본도서관" + id);
    create("FIQ" + id, "기록" + id, source, "archiveSetLibCode", "LIBADD", "archiveSetLibName", "대장" + id);

    // The source series appears in the library series list.
    mvc.perform(get("/api/contents/item-set/archive/series-list").session(session))
        .andExpect(jsonPath("$.result[*].archiveSeriesCode", hasItem(source)));
    // The file list reports a count and the file rows of the source series.
    mvc.perform(get("/api/contents/item-set/archive/file-list").session(session).param("archiveSeriesCode", source))
        .andExpect(jsonPath("$.result.count").value(1))
        .andExpect(jsonPath("$.result.data[0].archiveFileName").value("기록" + id));
    // The duplicate check returns 1 for a name already used and 0 for a free one.
    mvc.perform(get("/api/contents/item-set/archive/duplicate").session(session).param("archiveSeriesCode", source)
        .param("archiveSeriesName", "원본도서관" + id)).andExpect(jsonPath("$.result").value(1));
    mvc.perform(get("/api/contents/item-set/archive/duplicate").session(session).param("archiveSeriesCode", source)
        .param("archiveSeriesName", "새도서관" + id)).andExpect(jsonPath("$.result").value(0));

    // Copies the series under a new name; success is code 200 in the body.
    json("/api/contents/item-set/archive/copy", "{\"archiveSeriesCode\":\"" + source + "\",\"archiveSeriesName\":\"새도서관" + id + "\"}")
        .andExpect(jsonPath("$.code").value("200"));
    Map<String, Object> copy = jdbc.queryForMap("SELECT * FROM cms_set_series WHERE archive_set_name = ?", "새도서관" + id);
    // The copy gets a new SEAC code and keeps the source's parent and theme.
    assertThat((String) copy.get("archive_set_code")).matches("SEAC\\d{6}").isNotEqualTo(source);
    assertThat(copy).containsEntry("archive_set_parent", "COAC000001").containsEntry("event_theme", "C03M01S01");
    // The copied file sits under the new series with its name and library type, and an FI code of
    // eight digits.
    Map<String, Object> file = jdbc.queryForMap("SELECT * FROM cms_set_file WHERE archive_set_parent = ?", copy.get("archive_set_code"));
    assertThat(file).containsEntry("archive_set_name", "기록" + id).containsEntry("archive_set_lib_name", "대장" + id);
    assertThat((String) file.get("archive_set_code")).matches("FI\\d{8}");

    // a file copy that fails (its new code already taken): the series copied before it is rolled back
    long next = jdbc.queryForObject("SELECT NEXTVAL(cms_identify_seq_fi)", Long.class) + 1;
    // Takes the FI code the copy is expected to draw next: NEXTVAL here uses one value and the
    // test counts on the copy's draw being that plus one, e.g. 41 gives FI00000042.
    jdbc.update("INSERT INTO cms_set_file (archive_set_code, archive_set_name) VALUES (?, ?)", String.format("FI%08d", next), "선점" + id);
    // The file copy fails on the taken code, and the count after shows the series copied before it
    // was rolled back too.
    json("/api/contents/item-set/archive/copy", "{\"archiveSeriesCode\":\"" + source + "\",\"archiveSeriesName\":\"실패도서관" + id + "\"}")
        .andExpect(jsonPath("$.code").value("500"));
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_set_series WHERE archive_set_name = ?", Integer.class, "실패도서관" + id)).isZero();

    // A copy without a name is refused with code 500 and a message asking for one.
    json("/api/contents/item-set/archive/copy", "{\"archiveSeriesCode\":\"" + source + "\"}")
        .andExpect(jsonPath("$.code").value("500")).andExpect(jsonPath("$.message").value("도서관명을 입력해주세요."));
    // An unknown source series also fails with code 500.
    json("/api/contents/item-set/archive/copy", "{\"archiveSeriesCode\":\"SEQZZZZZZZ\",\"archiveSeriesName\":\"x\"}")
        .andExpect(jsonPath("$.code").value("500"));
  }

  @Test
  void itemSetScreens() throws Exception {
    String id = uid();
    String[] c = tree(id);
    // Each screen path mapped to the view name it must render under
    // thymeleaf/pages/contents/itemset/.
    Map<String, String> pages = Map.of(
        "/page/contents/item-set", "list", "/page/contents/item-set/temp", "list2", "/page/contents/item-set/" + c[1], "detail",
        "/page/contents/item-set/add", "add", "/page/contents/item-set/edit/" + c[1], "edit");
    // Map.of has no set order, but each page is checked on its own, so the order does not matter.
    for (Map.Entry<String, String> page : pages.entrySet()) {
      mvc.perform(get(page.getKey()).session(session)).andExpect(status().isOk())
          .andExpect(view().name("thymeleaf/pages/contents/itemset/" + page.getValue()));
    }
  }
}
