/*
 * Drives the item endpoints end to end through MockMvc with a logged-in root session, then checks
 * the database rows and upload folders that each request leaves behind. Helpers seed a collection,
 * series and file chain directly with JDBC, build a complete multipart item form whose fields can
 * be overridden or dropped, and read back row counts and stored files. Each test draws a value
 * from uid() and puts it into names and codes, so that searches by name, keyword or code pick out
 * only that test's rows. The tests cover creation and validation, detail and page views, update,
 * search and code lists, soft and hard deletion, bulk update, Excel export, and the dashboard
 * lists.
 */
package eco.archivecms.domain.contents;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import eco.archivecms.IntegrationTest;

import com.jayway.jsonpath.JsonPath;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

class ContentsItemTest extends IntegrationTest {

  /**
   * Bytes that begin with a PDF header line, used as the body of uploaded .pdf pieces. Other tests
   * send .png files with the inherited PNG bytes instead.
   */
  private static final byte[] PDF = "%PDF-1.4\n%test\n".getBytes(StandardCharsets.US_ASCII);


  /**
   * Root folder of stored uploads; stored() and the piece check look for files under section
   * subfolders of this path.
   */
  @Value("${file.upload.path}")
  String uploadRoot;

  /**
   * A new root login is made before each test. Every request must attach this session, and every
   * request here does.
   */
  MockHttpSession session;

  @BeforeEach
  void setUp() throws Exception {
    session = loginRoot();
  }

  /**
   * The item form sends archiveDescribe and itemSourceUrl base64-encoded. The tests then expect
   * the decoded text in the database, as the checks on archive_describe and item_source_url show.
   */
  private static String b64(String text) {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  /** A collection, series and file named after id; returns the file code. */
  private String seedFile(String id) {
    // The collection code is built as "CO" + "Z" + id, which equals "COZ" + id, the parent that
    // the series row points to. This gives a chain of collection, series, then file, so the
    // hierarchy and category endpoints can walk all three levels.
    jdbc.update("INSERT INTO cms_set_collection (archive_set_code, archive_set_name) VALUES (?, ?)", "CO" + "Z" + id, "컬렉션" + id);
    jdbc.update("INSERT INTO cms_set_series (archive_set_code, archive_set_name, archive_set_parent) VALUES (?, ?, ?)",
        "SEZ" + id, "시리즈" + id, "COZ" + id);
    jdbc.update("INSERT INTO cms_set_file (archive_set_code, archive_set_name, archive_set_parent) VALUES (?, ?, ?)",
        "FIZ" + id, "파일" + id, "SEZ" + id);
    return "FIZ" + id;
  }

  /** The form of a valid item; fileCode may be null (no parent); pairs of name, value (null: left out) change it. */
  private MockMultipartHttpServletRequestBuilder itemForm(String url, String name, String fileCode, String... changes) {
    // LinkedHashMap keeps the order of the parameters, and a change for an existing key replaces
    // its default in place instead of adding a second value.
    Map<String, String> params = new LinkedHashMap<>();
    params.put("archiveItemName", name);
    params.put("createAtStr", "2024-01-15");
    params.put("archiveCreateAtStr", "1950-03-01");
    params.put("eventTheme", "C03M01S01");
    params.put("formatType", "RT01");
    params.put("materialType", "C04M02S00");
    params.put("serviceOpenYn", "Y");
    params.put("acquisitionType", "C01M01S00");
    params.put("copyrightType", "C05M01S00");
    params.put("languageCode", "C06M01S00");
    params.put("archiveDescribe", b64("<p>본문 &amp; 설명</p>"));
    // The spaces around the keyword are deliberate: the tests read it back as "키워드" + name, so the
    // server is expected to trim it.
    params.put("archiveKeywordVoList[0].keyword", " 키워드" + name + " ");
    params.put("itemCreatorsList[0].creatorTypeCode", "C02M01S00");
    params.put("itemCreatorsList[0].creatorDetailName", "생산자" + name);
    params.put("itemStorageLocationList[0].storageLocationCode", "C02M02S00");
    params.put("itemStorageLocationList[0].originLocationDetailName", "소장처" + name);
    params.put("itemSubTopicList[0].subTopic", "부제");
    params.put("itemSourceList[0].itemSourceName", "출처");
    params.put("itemSourceList[0].itemSourceUrl", b64("https://example.org/a?b=1"));
    params.put("itemDescribeElement.isbn", "978-89");
    params.put("itemDescribeElement.publisher", "출판사");
    params.put("itemParentList[0].archiveIdentifyCode", fileCode);
    for (int i = 0; i < changes.length; i += 2) {
      params.put(changes[i], changes[i + 1]);
    }
    MockMultipartHttpServletRequestBuilder form = multipart(url);
    form.session(session);
    params.forEach((key, value) -> {
      // A null value removes the field completely. This is different from an empty string, which
      // is still sent and can trigger a field error, as the blank creatorTypeCode case shows.
      if (value != null) {
        form.param(key, value);
      }
    });
    return form;
  }

  /**
   * Posts a default item form and returns $.result, the new item code. It fails the test unless
   * the response is 200.
   */
  private String create(String name, String fileCode) throws Exception {
    String body = mvc.perform(itemForm("/api/contents/items", name, fileCode)).andExpect(status().isOk())
        .andReturn().getResponse().getContentAsString();
    return JsonPath.read(body, "$.result");
  }

  private ResultActions json(String url, String body) throws Exception {
    return mvc.perform(post(url).session(session).contentType(MediaType.APPLICATION_JSON).content(body));
  }

  /**
   * queryForObject unboxes to int here, so the SQL must return exactly one non-null row, as
   * COUNT(*) always does.
   */
  private int count(String sql, Object... args) {
    return jdbc.queryForObject(sql, Integer.class, args);
  }

  /**
   * Looks for the file at uploadRoot/section/uuid.ext; for example, a thumbnail uuid u with ext
   * png is looked up at uploadRoot/thumbnail/u.png.
   */
  private boolean stored(String section, String uuid, String ext) {
    return Files.exists(Path.of(uploadRoot, section, uuid + "." + ext));
  }

  /**
   * Create sends a thumbnail and two pieces. The item row, the stored files and one row in each
   * child table are checked. Invalid forms, an unknown parent and an unknown code must all fail
   * without adding any item.
   */
  @Test
  void createItemWithChildrenAndFiles() throws Exception {
    String id = uid();
    String fileCode = seedFile(id);
    String body = mvc.perform(itemForm("/api/contents/items", "아이템" + id, fileCode)
            .file(new MockMultipartFile("thumbnailFile", "thumb.png", "image/png", PNG))
            .file(new MockMultipartFile("itemPieceList[0].file", "piece1.png", "image/png", PNG))
            .file(new MockMultipartFile("itemPieceList[1].file", "piece2.pdf", "application/pdf", PDF)))
        .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    String code = JsonPath.read(body, "$.result");
    // New item codes are "IT" followed by exactly eight digits; the tests reuse IT99999999 as a
    // well-formed code that does not exist.
    assertThat(code).matches("IT\\d{8}");

    // archive_describe keeps the decoded HTML as sent, while short_content has the tags stripped
    // and &amp; unescaped: "<p>본문 &amp; 설명</p>" becomes "본문 & 설명". The thumbnail's original name
    // "thumb.png" is split into the name "thumb" and the ext "png".
    assertThat(jdbc.queryForMap("SELECT * FROM cms_item WHERE archive_item_code = ?", code))
        .containsEntry("archive_item_name", "아이템" + id).containsEntry("archive_describe", "<p>본문 &amp; 설명</p>")
        .containsEntry("short_content", "본문 & 설명").containsEntry("use_state", "Y")
        .containsEntry("thumbnail_file_name", "thumb").containsEntry("thumbnail_file_ext", "png");
    // The file is stored under its generated uuid, not its original name, so the uuid has to be
    // read from the row before the file can be found.
    String thumbUuid = jdbc.queryForObject("SELECT thumbnail_file_uuid FROM cms_item WHERE archive_item_code = ?", String.class, code);
    assertThat(stored("thumbnail", thumbUuid, "png")).isTrue();
    // Each piece is stored as save_uuid.file_ext in the piece folder; the CONCAT rebuilds that
    // file name for the check that follows.
    List<String> pieces = jdbc.queryForList("SELECT CONCAT(save_uuid, '.', file_ext) FROM cms_item_piece WHERE archive_item_code = ? ORDER BY file_order", String.class, code);
    assertThat(pieces).hasSize(2).allMatch(p -> Files.exists(Path.of(uploadRoot, "piece", p)));
    // a Word document is a text piece
    mvc.perform(itemForm("/api/contents/items", "문서" + id, null)
            .file(new MockMultipartFile("itemPieceList[0].file", "report.docx", "application/octet-stream", new byte[] {'P', 'K', 3, 4})))
        .andExpect(status().isOk());
    // The stored keyword of the first item has the surrounding spaces from the form trimmed.
    assertThat(jdbc.queryForObject("SELECT keyword FROM cms_archive_keyword WHERE archive_identify_code = ?", String.class, code))
        .isEqualTo("키워드아이템" + id);
    assertThat(jdbc.queryForObject("SELECT item_source_url FROM cms_item_source WHERE archive_item_code = ?", String.class, code))
        .isEqualTo("https://example.org/a?b=1");
    // The form holds one entry per list, so each of these child tables must get exactly one row
    // for the item. The describe element table must also get one row.
    for (String table : new String[] {"cms_item_parent", "cms_item_creators", "cms_item_origin_location", "cms_item_subtitle", "cms_item_describe_element"}) {
      assertThat(count("SELECT COUNT(*) FROM " + table + " WHERE archive_item_code = ?", code)).as(table).isEqualTo(1);
    }

    // invalid form: field errors
    mvc.perform(multipart("/api/contents/items").session(session).param("formatType", "XX").param("serviceOpenYn", "Q"))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[*].field", hasItem("archiveItemName")))
        .andExpect(jsonPath("$.fieldErrors[*].field", hasItem("createAtStr")))
        .andExpect(jsonPath("$.fieldErrors[*].field", hasItem("formatType")));
    // Blanking the creator type of the only creator must produce exactly one field error, and it
    // is named with the list index as a bound path.
    mvc.perform(itemForm("/api/contents/items", "x", fileCode, "itemCreatorsList[0].creatorTypeCode", ""))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[0].field").value("itemCreatorsList[0].creatorTypeCode"));
    // unknown parent, unknown code: nothing written
    int before = count("SELECT COUNT(*) FROM cms_item");
    // FIZZZZZZZZ has the file prefix but matches no seeded file, so the parent lookup rejects it
    // with a message before anything is written.
    mvc.perform(itemForm("/api/contents/items", "x", "FIZZZZZZZZ"))
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message", startsWith("존재하지 않는 상위계층")));
    // A well-formed acquisition code that is not in the code table is refused in the same way. The
    // item count check after it shows that neither refused request left a row behind.
    mvc.perform(itemForm("/api/contents/items", "x", fileCode, "acquisitionType", "C01M99S00"))
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message", startsWith("존재하지 않는 입수유형")));
    assertThat(count("SELECT COUNT(*) FROM cms_item")).isEqualTo(before);
  }

  /**
   * The detail JSON should join the parent hierarchy names, and it should also resolve code names.
   * Bad codes should give 404 or 400, and the page routes should render, redirect or send to the
   * error page.
   */
  @Test
  void itemDetailAndScreens() throws Exception {
    String id = uid();
    String code = create("상세" + id, seedFile(id));

    // itemParentCategories builds a path from the seeded chain: collection, series and file names
    // joined by " > ". creatorLocationName is the name looked up for the creator type code in the
    // form.
    mvc.perform(get("/api/contents/items/" + code).session(session)).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.item.archiveItemName").value("상세" + id))
        .andExpect(jsonPath("$.result.item.createAtStr").value("2024-01-15"))
        .andExpect(jsonPath("$.result.itemParentCategories[0].archiveCateGoryNaviKor")
            .value("컬렉션" + id + " > 시리즈" + id + " > 파일" + id))
        .andExpect(jsonPath("$.result.itemDescribeElement.isbn").value("978-89"))
        .andExpect(jsonPath("$.result.itemKeywords[0].keyword").value("키워드상세" + id))
        .andExpect(jsonPath("$.result.itemCreators[0].creatorLocationName").value("개인"))
        .andExpect(jsonPath("$.result.itemLocations[0].originLocationDetailName").value("소장처상세" + id))
        .andExpect(jsonPath("$.result.itemSources[0].itemSourceName").value("출처"));
    // A code in the IT plus eight digits format that matches no row gives 404. A value that breaks
    // the format, such as it-1, is rejected earlier with 400.
    mvc.perform(get("/api/contents/items/IT99999999").session(session)).andExpect(status().isNotFound());
    mvc.perform(get("/api/contents/items/it-1").session(session)).andExpect(status().isBadRequest());

    // The page route accepts the lowercase code, so the lookup for pages does not depend on case.
    mvc.perform(get("/page/contents/item/" + code.toLowerCase()).session(session))
        .andExpect(status().isOk()).andExpect(view().name("thymeleaf/pages/contents/item/detail"));
    // Pages do not return 404 directly; an unknown item redirects to the error page, with
    // statusCode=404 in the query.
    mvc.perform(get("/page/contents/item/IT99999999").session(session))
        .andExpect(status().is3xxRedirection()).andExpect(redirectedUrlPattern("/error?statusCode=404*"));
    mvc.perform(get("/page/contents").session(session)).andExpect(redirectedUrl("/page/contents/item"));
    mvc.perform(get("/page/contents/item").session(session)).andExpect(status().isOk());
    mvc.perform(get("/page/contents/item/add").session(session)).andExpect(status().isOk());
  }

  /**
   * Update must replace the parent and the child rows, and must keep only the pieces still listed.
   * It must also swap the thumbnail for a new uuid. After that, thumbdl clears the thumbnail, and
   * unknown codes give 404.
   */
  @Test
  void updateItemReplacesChildrenPiecesAndThumbnail() throws Exception {
    String id = uid();
    String oldFile = seedFile(id);
    String newFile = seedFile(uid());
    // Create with an old parent, a thumbnail, and the pieces "keep" and "drop".
    String code = JsonPath.read(mvc.perform(itemForm("/api/contents/items", "수정전" + id, oldFile)
            .file(new MockMultipartFile("thumbnailFile", "old.png", "image/png", PNG))
            .file(new MockMultipartFile("itemPieceList[0].file", "keep.png", "image/png", PNG))
            .file(new MockMultipartFile("itemPieceList[1].file", "drop.pdf", "application/pdf", PDF)))
        .andReturn().getResponse().getContentAsString(), "$.result");
    // Piece names are stored without their extension, which is why keep.png is found by
    // file_original_name = 'keep'.
    Long keep = jdbc.queryForObject("SELECT idx FROM cms_item_piece WHERE archive_item_code = ? AND file_original_name = 'keep'", Long.class, code);
    String oldThumb = jdbc.queryForObject("SELECT thumbnail_file_uuid FROM cms_item WHERE archive_item_code = ?", String.class, code);

    // The update form lists the existing piece only by its idx at index 0 and adds a new file at
    // index 1. "drop" is not listed, and the piece rows read back afterwards show it removed. The
    // parent moves to newFile, and the keyword list grows to two entries.
    mvc.perform(itemForm("/api/contents/items/" + code + "/update", "수정후" + id, newFile,
            "archiveKeywordVoList[0].keyword", "새키워드", "archiveKeywordVoList[1].keyword", "둘째",
            "itemCreatorsList[0].creatorDetailName", "새생산자", "itemDescribeElement.isbn", "111",
            "itemPieceList[0].idx", String.valueOf(keep))
            .file(new MockMultipartFile("thumbnailFile", "new.png", "image/png", PNG))
            .file(new MockMultipartFile("itemPieceList[1].file", "added.png", "image/png", PNG)))
        .andExpect(status().isOk()).andExpect(jsonPath("$.result").value(code));

    assertThat(jdbc.queryForObject("SELECT archive_item_name FROM cms_item WHERE archive_item_code = ?", String.class, code)).isEqualTo("수정후" + id);
    // The parent link is replaced, not added, so only newFile remains.
    assertThat(jdbc.queryForList("SELECT archive_identify_code FROM cms_item_parent WHERE archive_item_code = ?", String.class, code)).containsExactly(newFile);
    // The keywords are rebuilt from the form: the original keyword is gone, and exactly the two
    // sent values remain.
    assertThat(jdbc.queryForList("SELECT keyword FROM cms_archive_keyword WHERE archive_identify_code = ?", String.class, code)).containsExactlyInAnyOrder("새키워드", "둘째");
    assertThat(jdbc.queryForList("SELECT creator_detail_name FROM cms_item_creators WHERE archive_item_code = ?", String.class, code)).containsExactly("새생산자");
    assertThat(jdbc.queryForObject("SELECT isbn FROM cms_item_describe_element WHERE archive_item_code = ?", String.class, code)).isEqualTo("111");
    assertThat(jdbc.queryForList("SELECT file_original_name FROM cms_item_piece WHERE archive_item_code = ?", String.class, code)).containsExactlyInAnyOrder("keep", "added");
    Map<String, Object> thumb = jdbc.queryForMap("SELECT thumbnail_file_name, thumbnail_file_uuid FROM cms_item WHERE archive_item_code = ?", code);
    assertThat(thumb.get("thumbnail_file_name")).isEqualTo("new");
    // A replaced thumbnail gets a fresh uuid, so comparing against the uuid read before the update
    // shows that a new file was stored.
    assertThat(thumb.get("thumbnail_file_uuid")).isNotEqualTo(oldThumb);

    // After this GET both thumbnail columns are read back as null.
    mvc.perform(get("/api/contents/items/" + code + "/thumbdl").session(session)).andExpect(status().isOk());
    assertThat(jdbc.queryForMap("SELECT thumbnail_file_name, thumbnail_file_uuid FROM cms_item WHERE archive_item_code = ?", code))
        .containsEntry("thumbnail_file_name", null).containsEntry("thumbnail_file_uuid", null);
    mvc.perform(get("/api/contents/items/IT99999999/thumbdl").session(session)).andExpect(status().isNotFound());
    mvc.perform(itemForm("/api/contents/items/IT99999999/update", "x", newFile)).andExpect(status().isNotFound());
  }

  /**
   * Three items share a search prefix, and only the first is linked to the seeded file. The checks
   * cover paging, filter combinations, the summary, code lists and the hierarchy trees.
   */
  @Test
  void searchSummaryCodeListsAndHierarchy() throws Exception {
    String id = uid();
    String fileCode = seedFile(id);
    String first = create("검색" + id + "가", fileCode);
    create("검색" + id + "나", null);
    create("검색" + id + "다", null);

    // Paging example: three matches with sizePerPage 2 give totalPageCount 2. Page 2 holds one
    // row, the third in ascending name order, which is the item ending in 다.
    mvc.perform(get("/api/contents/items").session(session).param("archiveItemName", "검색" + id)
            .param("sizePerPage", "2").param("currentPageNo", "2").param("sortField", "archiveItemName").param("sortDirection", "ASC"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.pagination.totalCount").value(3)).andExpect(jsonPath("$.pagination.totalPageCount").value(2))
        .andExpect(jsonPath("$.result.length()").value(1)).andExpect(jsonPath("$.result[0].archiveItemName").value("검색" + id + "다"));
    // Each filter here matches the first item. hasParentLayer=true excludes the two items without
    // a parent, so exactly one row is left. creatorDetailNames holds its single creator name.
    mvc.perform(get("/api/contents/items").session(session).param("archiveItemName", "검색" + id).param("hasParentLayer", "true")
            .param("keyword", "키워드검색" + id).param("creatorDetailName", "생산자검색" + id).param("createAtStart", "2024-01-15")
            .param("createAtEnd", "2024-01-15").param("eventTheme", "C03M01S01").param("formatType", "RT01").param("rsTypeCode", "C"))
        .andExpect(jsonPath("$.pagination.totalCount").value(1))
        .andExpect(jsonPath("$.result[0].archiveItemCode").value(first))
        .andExpect(jsonPath("$.result[0].creatorDetailNames").value("생산자검색" + id + "가"))
        .andExpect(jsonPath("$.result[0].mname").value("근현대사"));
    // Searching by collection name through archiveCodeType CO finds items under that collection,
    // and only the first item is linked.
    mvc.perform(get("/api/contents/items").session(session).param("archiveCodeType", "CO").param("archiveCodeKeyword", "컬렉션" + id))
        .andExpect(jsonPath("$.pagination.totalCount").value(1));
    // The same name search with rsTypeCode P matches none of the three items, while rsTypeCode C
    // above did match.
    mvc.perform(get("/api/contents/items").session(session).param("archiveItemName", "검색" + id).param("rsTypeCode", "P"))
        .andExpect(jsonPath("$.pagination.totalCount").value(0));

    // The summary flattens the item: fileCodes is the one linked file code, and the category and
    // acquisition codes come back as names.
    mvc.perform(get("/api/contents/items/" + first + "/summary").session(session)).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.archiveItemName").value("검색" + id + "가"))
        .andExpect(jsonPath("$.result.keyword").value("키워드검색" + id + "가"))
        .andExpect(jsonPath("$.result.fileCodes").value(fileCode))
        .andExpect(jsonPath("$.result.lname").value("역사")).andExpect(jsonPath("$.result.mname").value("근현대사"))
        .andExpect(jsonPath("$.result.acquisitionTypeName").value("기증"));
    // Unlike the detail endpoint, which gives 404, the summary of an unknown item answers 409 with
    // the error code NOT_FOUND_ITEM.
    mvc.perform(get("/api/contents/items/IT99999999/summary").session(session))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("NOT_FOUND_ITEM"));

    mvc.perform(get("/api/contents/items/archive-code").session(session)).andExpect(jsonPath("$.result[0].lname").value("역사"));
    mvc.perform(get("/api/contents/items/resource-type").session(session)).andExpect(jsonPath("$.result[0].rsTypeCode").value("RT01"));
    mvc.perform(get("/api/contents/items/material-type").session(session)).andExpect(jsonPath("$.result[0].code").value("C04M01S00"));
    mvc.perform(get("/api/contents/archive-codes").session(session)).andExpect(jsonPath("$.result[0].lcode").value("C03M01S00"));

    // Searching by the series name still returns trees rooted at the collection, with the file as
    // the grandchild.
    mvc.perform(get("/api/contents/items/categories").session(session).param("keyword", "시리즈" + id))
        .andExpect(jsonPath("$.result[0].code").value("COZ" + id))
        .andExpect(jsonPath("$.result[0].children[0].children[0].code").value(fileCode));
    // itemCount on the file node counts items linked to that file; only the first item is, so it
    // is 1.
    mvc.perform(get("/api/contents/items/hierarchy").session(session).param("keyword", "파일" + id))
        .andExpect(jsonPath("$.result.length()").value(1))
        .andExpect(jsonPath("$.result[0].children[0].children[0].itemCount").value(1));
    mvc.perform(get("/api/contents/items/hierarchy/by-item").session(session).param("itemCode", first))
        .andExpect(jsonPath("$.result[0].code").value("COZ" + id))
        .andExpect(jsonPath("$.result[0].children[0].children[0].code").value(fileCode));
  }

  /**
   * Soft deletion of a single item sets use_state to D and fills del_date. Batch deletion is
   * refused as a whole when any code is unknown, already deleted or linked to a hierarchy.
   */
  @Test
  void trashOneAndSeveral() throws Exception {
    String id = uid();
    String one = create("휴지통" + id, null);
    String a = create("휴지통" + id + "A", null);
    String b = create("휴지통" + id + "B", null);
    String linked = create("휴지통" + id + "L", seedFile(id));

    mvc.perform(post("/api/contents/items/" + one + "/disable").session(session)).andExpect(jsonPath("$.result").value(true));
    assertThat(jdbc.queryForMap("SELECT use_state, del_date FROM cms_item WHERE archive_item_code = ?", one))
        .containsEntry("use_state", "D").extractingByKey("del_date").isNotNull();
    mvc.perform(post("/api/contents/items/IT99999999/disable").session(session)).andExpect(status().isNotFound());

    // Each refused batch also includes the valid item a. The later check that a is still 'Y' shows
    // that no part of a refused batch was applied.
    json("/api/contents/items/disable", "{\"archiveItemCodes\":[\"" + a + "\",\"IT99999999\"]}")
        .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("NOT_FOUND_ITEMS"));
    json("/api/contents/items/disable", "{\"archiveItemCodes\":[\"" + a + "\",\"" + one + "\"]}")
        .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("ALREADY_DELETED_ITEMS"));
    json("/api/contents/items/disable", "{\"archiveItemCodes\":[\"" + a + "\",\"" + linked + "\"]}")
        .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("HIERARCHY_LINKED_ITEMS"));
    assertThat(count("SELECT COUNT(*) FROM cms_item WHERE archive_item_code = ? AND use_state = 'Y'", a)).isEqualTo(1);
    // The result is the number of items disabled, 2 here.
    json("/api/contents/items/disable", "{\"archiveItemCodes\":[\"" + a + "\",\"" + b + "\"]}")
        .andExpect(status().isOk()).andExpect(jsonPath("$.result").value(2));
    assertThat(count("SELECT COUNT(*) FROM cms_item WHERE archive_item_code IN (?, ?) AND use_state = 'D'", a, b)).isEqualTo(2);
    // Of the four items named after the prefix, only the linked one is still active, so a count of
    // 1 shows that soft-deleted items are left out of search.
    mvc.perform(get("/api/contents/items").session(session).param("archiveItemName", "휴지통" + id))
        .andExpect(jsonPath("$.pagination.totalCount").value(1));
  }

  /**
   * Bulk update sets the open flag, adds file mappings, keywords and authorities to several items,
   * and returns the total number of rows written. Repeating it adds only the open flag rows, since
   * the other links already exist.
   */
  @Test
  void bulkUpdateOpenFlagMappingsKeywordsAuthorities() throws Exception {
    String id = uid();
    String fileCode = seedFile(id);
    // An authority key in the NM category, made unique by id, is inserted directly. The detail
    // view later reports its category as authorityPrefix.
    String athrKey = "NMZ" + id + "1";
    jdbc.update("INSERT INTO cms_authority (athr_key, athr_cate, athr_name) VALUES (?, 'NM', ?)", athrKey, "인물" + id);
    String a = create("일괄" + id + "A", fileCode);
    String b = create("일괄" + id + "B", null);

    // The first keyword matches the one item a already has from its form, so only 추가 is new for a,
    // while b gets both.
    String body = "{\"archiveItemCodes\":[\"" + a + "\",\"" + b + "\"],\"serviceOpenYn\":\"N\",\"archiveFileCodes\":[\"" + fileCode
        + "\"],\"keywords\":[\"키워드일괄" + id + "A\",\"추가" + id + "\"],\"athrKeys\":[\"" + athrKey + "\"]}";
    // open flag 2 + mapping 1 (a has it) + keywords 3 (a has one) + authorities 2
    json("/api/contents/items/update", body).andExpect(status().isOk()).andExpect(jsonPath("$.result").value(8));
    assertThat(count("SELECT COUNT(*) FROM cms_item WHERE archive_item_code IN (?, ?) AND service_open_yn = 'N'", a, b)).isEqualTo(2);
    // Item a already had the file as its parent, and b gains it, so the file now has two item
    // links.
    assertThat(count("SELECT COUNT(*) FROM cms_item_parent WHERE archive_identify_code = ?", fileCode)).isEqualTo(2);
    // Item a ends with two keywords, its original one and 추가, because the existing keyword is not
    // added again.
    assertThat(count("SELECT COUNT(*) FROM cms_archive_keyword WHERE archive_identify_code = ?", a)).isEqualTo(2);
    mvc.perform(get("/api/contents/items/" + b).session(session))
        .andExpect(jsonPath("$.result.itemAuthorities[0].athrName").value("인물" + id))
        .andExpect(jsonPath("$.result.itemAuthorities[0].authorityPrefix").value("NM"));
    // again: only the open flag rows
    json("/api/contents/items/update", body).andExpect(jsonPath("$.result").value(2));
  }

  /**
   * Hard deletion is refused for an item linked to a hierarchy, and also for an item that still
   * has pieces. A free item is removed with its child rows, and a row is written to the deletion
   * log.
   */
  @Test
  void hardDeleteWritesLogAndRefusesLinkedItems() throws Exception {
    String id = uid();
    String linked = create("삭제" + id + "L", seedFile(id));
    String withPiece = JsonPath.read(mvc.perform(itemForm("/api/contents/items", "삭제" + id + "P", null)
            .file(new MockMultipartFile("itemPieceList[0].file", "p.png", "image/png", PNG)))
        .andReturn().getResponse().getContentAsString(), "$.result");
    String free = create("삭제" + id, null);

    // The item linked to a hierarchy is checked before anything is removed, and the answer is 409
    // with its own error code.
    mvc.perform(post("/api/contents/items/" + linked + "/delete").session(session))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.errorCode").value("HIERARCHY_LINKED_PARENT_ITEMS"));
    // The item with an attached piece is refused with a message, not an error code, asking that
    // the attachments be deleted first.
    mvc.perform(post("/api/contents/items/" + withPiece + "/delete").session(session))
        .andExpect(status().isConflict()).andExpect(jsonPath("$.message", startsWith("등록한 첨부파일을 먼저 삭제")));
    mvc.perform(post("/api/contents/items/IT99999999/delete").session(session)).andExpect(status().isNotFound());

    mvc.perform(post("/api/contents/items/" + free + "/delete").session(session))
        .andExpect(status().isOk()).andExpect(jsonPath("$.result").value(true));
    // The item row, each child table and the keywords are all empty for the removed code
    // afterwards.
    assertThat(count("SELECT COUNT(*) FROM cms_item WHERE archive_item_code = ?", free)).isZero();
    for (String table : new String[] {"cms_item_creators", "cms_item_origin_location", "cms_item_describe_element", "cms_item_source"}) {
      assertThat(count("SELECT COUNT(*) FROM " + table + " WHERE archive_item_code = ?", free)).as(table).isZero();
    }
    assertThat(count("SELECT COUNT(*) FROM cms_archive_keyword WHERE archive_identify_code = ?", free)).isZero();
    // The log row is keyed by the removed item code and records the type ITEM, the item name as
    // the title, and the root admin id from the session.
    assertThat(jdbc.queryForMap("SELECT delete_type, delete_title, admin_id FROM cms_trash_delete_log WHERE delete_code = ?", free))
        .containsEntry("delete_type", "ITEM").containsEntry("delete_title", "삭제" + id).containsEntry("admin_id", ROOT_ID);
  }

  /**
   * The Excel export applies the same search and sort as the list. Its first sheet has a header
   * row and then one row per item; an empty result is a 400 with a message.
   */
  @Test
  void excelDownloadOfSearch() throws Exception {
    String id = uid();
    String a = create("엑셀" + id + "A", null);
    String b = create("엑셀" + id + "B", null);

    byte[] xlsx = mvc.perform(get("/api/contents/items/excelDownload").session(session).param("archiveItemName", "엑셀" + id)
            .param("sortField", "archiveItemName").param("sortDirection", "ASC"))
        .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
    try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
      Sheet sheet = workbook.getSheetAt(0);
      assertThat(sheet.getRow(0).getCell(0).getStringCellValue()).isEqualTo("식별번호");
      // getLastRowNum is zero-based, so 2 means the header at row 0 plus the two items at rows 1
      // and 2, in ascending name order.
      assertThat(sheet.getLastRowNum()).isEqualTo(2);
      assertThat(sheet.getRow(1).getCell(0).getStringCellValue()).isEqualTo(a);
      assertThat(sheet.getRow(2).getCell(0).getStringCellValue()).isEqualTo(b);
      assertThat(sheet.getRow(1).getCell(1).getStringCellValue()).isEqualTo("엑셀" + id + "A");
    }
    mvc.perform(get("/api/contents/items/excelDownload").session(session).param("archiveItemName", "없는" + id))
        .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("엑셀 조회 데이터가 없습니다."));
  }

  /**
   * The popular list ranks items by visit log rows and the recent list by creation. The to-short
   * batch turns HTML descriptions into plain short_content.
   */
  @Test
  void dashboardListsAndShortContentBatch() throws Exception {
    String id = uid();
    String popular = create("인기" + id, null);
    String recent = create("최근" + id, null);
    // The highest number of visit rows any item has so far, or 0 when the log is empty. Giving the
    // new item one more than that makes it strictly first. For example, top 5 means six inserts
    // and viewCount 6.
    int top = count("SELECT COALESCE(MAX(c), 0) FROM (SELECT COUNT(*) c FROM cms_visit_log GROUP BY item_code) v");
    for (int i = 0; i <= top; i++) {
      // The loop runs from 0 to top inclusive, so it inserts top + 1 rows, each with a distinct
      // session id, id + i.
      jdbc.update("INSERT INTO cms_visit_log (site_type_code, session_id, item_code) VALUES ('TEST', ?, ?)", id + i, popular);
    }
    mvc.perform(get("/api/contents/items/summary/popular").session(session)).andExpect(status().isOk())
        .andExpect(jsonPath("$.result[0].archiveItemCode").value(popular))
        .andExpect(jsonPath("$.result[0].viewCount").value(top + 1));
    // The item created last in this test is expected first in the recent list.
    mvc.perform(get("/api/contents/items/summary/recent").session(session)).andExpect(status().isOk())
        .andExpect(jsonPath("$.result[0].archiveItemCode").value(recent))
        .andExpect(jsonPath("$.result[0].dbCreateDateStr").isString());

    // short_content is cleared and replaced by HTML that holds a br tag and an nbsp entity. The
    // expected value after the batch shows the tags dropped and both turned into single spaces: "첫
    // 줄 둘째 줄".
    jdbc.update("UPDATE cms_item SET short_content = NULL, archive_describe = '<div>첫 줄<br>둘째&nbsp;줄</div>' WHERE archive_item_code = ?", recent);
    mvc.perform(get("/api/contents/to-short").session(session)).andExpect(status().isOk()).andExpect(jsonPath("$.result").value("ok"));
    assertThat(jdbc.queryForObject("SELECT short_content FROM cms_item WHERE archive_item_code = ?", String.class, recent))
        .isEqualTo("첫 줄 둘째 줄");
  }
}
