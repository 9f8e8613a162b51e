/*
 * Exercises the excel area over MockMvc: downloading forms, check endpoints that validate a sheet
 * and report errors by cell, upload endpoints that save rows, and file mapping that attaches
 * thumbnails and attachments to items by temp number. Sheets are built in memory by
 * ExcelSheets.sheet. item() fills a valid 45-column item row, and each test changes it with
 * column/value pairs. Temp numbers come from the shared SEQ counter, so each test reserves its own
 * block and can find its rows again by temp_no. Every request goes through send() with the root
 * session, and results are checked both in the JSON (valid, errors, createResultList per row) and
 * in the tables.
 */
package eco.archivecms.domain.excel;

import static eco.archivecms.domain.excel.ExcelSheets.sheet;
import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import eco.archivecms.IntegrationTest;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Output capture lets the mapping test read what the mapping logs for files it could not match.
 */
@ExtendWith(OutputCaptureExtension.class)
class ExcelUploadTest extends IntegrationTest {

  /** Temp numbers and names unique across runs. */
  private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 100);


  /**
   * Root folder for stored uploads, used to check that mapped files landed there.
   */
  @Value("${file.upload.path}")
  String uploadRoot;

  MockHttpSession session;

  @BeforeEach
  void setUp() throws Exception {
    session = loginRoot();
  }

  /** A valid item row: temp number, name, the required codes and some optional cells; pairs of column, value change it. */
  private static Object[] item(long tempNo, String name, Object... changes) {
    // Column indexes start at 0, so index 2 is sheet column C; data rows start under the header,
    // so a missing name in the first data row is reported at C2.
    Object[] row = new Object[45];
    // Column/value pairs: temp number in column 0, name in column 2, then the required codes and
    // optional cells.
    Object[] cells = {0, tempNo, 2, name, 3, "2024-05-01", 6, "C02M01S00", 7, "생산자", 8, "C02M02S00", 12, "RT04",
        13, "C04M01S00", 14, "C03M01S01", 15, "키1^키2", 17, "C05M01S00", 18, "Y"};
    // Defaults are written first and changes after, so a change at a default column overwrites it;
    // a null value leaves the cell out of the sheet, as item(t, null) does for the name.
    for (Object[] pairs : new Object[][] {cells, changes}) {
      for (int i = 0; i < pairs.length; i += 2) {
        // The changes must come in pairs with an Integer column index first; an odd count runs
        // past the array end.
        row[(Integer) pairs[i]] = pairs[i + 1];
      }
    }
    return row;
  }

  private ResultActions send(String url, MockMultipartFile file, String... params) throws Exception {
    // Extra params are name/value pairs, the same way item() reads its changes.
    var request = multipart(url).file(file).session(session);
    for (int i = 0; i < params.length; i += 2) {
      request.param(params[i], params[i + 1]);
    }
    return mvc.perform(request);
  }

  private Map<String, Object> itemByTempNo(long tempNo) {
    // queryForMap needs exactly one row, so each temp number may be uploaded successfully at most
    // once.
    return jdbc.queryForMap("SELECT * FROM cms_item WHERE temp_no = ?", tempNo);
  }

  @Test
  void itemFormCheckAndUpload() throws Exception {
    // The download header must carry the filename in the UTF-8'' form, and the body must open as
    // an xlsx workbook.
    byte[] form = mvc.perform(get("/api/excel/item/form-download").session(session)).andExpect(status().isOk())
        .andExpect(header().string("Content-Disposition", org.hamcrest.Matchers.containsString("UTF-8''")))
        .andReturn().getResponse().getContentAsByteArray();
    try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(form))) {
      // The form's first header cell is the temp-number title.
      assertThat(workbook.getSheetAt(0).getRow(0).getCell(0).getStringCellValue()).isEqualTo("임시번호");
    }

    // Reserves t to t+9 for this test.
    long t = SEQ.addAndGet(10);
    // Two valid rows check clean, and rowIndex counts data rows from 1, under the header.
    send("/api/excel/item/check", sheet(item(t, "검사1"), item(t + 1, "검사2"))).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.valid").value(true))
        .andExpect(jsonPath("$.result.data[*].itemName", containsInAnyOrder("검사1", "검사2")))
        .andExpect(jsonPath("$.result.data[0].rowIndex").value(1));
    // no name, original flag X, a date that is no date, a bad file code: one error per cell, nothing saved
    send("/api/excel/item/check", sheet(item(t, null, 1, "XX123", 10, "2024-13-45", 18, "X"))).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.valid").value(false))
        .andExpect(jsonPath("$.result.errors[*].cellRef", containsInAnyOrder("B2", "C2", "K2", "S2")))
        .andExpect(jsonPath("$.result.errors[?(@.cellRef == 'C2')].message").value("필수값입니다."));

    // upload: each row in its own transaction; the row with an unknown creator fails alone
    String name = "엑셀아이템" + t;
    // Row A carries NM999999999 in column 24 and fails as an unknown authority; row B has an
    // unknown creator code in column 6; row C splits two subtitles on ^ in column 5, adds a source
    // in column 20 and is saved. valid stays true while single rows fail.
    send("/api/excel/item/upload", sheet(item(t, name + "A", 24, "NM999999999"), item(t + 1, name + "B", 6, "C02M99S00"),
            item(t + 2, name + "C", 5, "부제1^부제2", 20, "국가 기록원")))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.valid").value(true))
        .andExpect(jsonPath("$.result.createResultList[*].success").value(org.hamcrest.Matchers.contains(false, false, true)))
        .andExpect(jsonPath("$.result.createResultList[0].message", startsWith("존재하지 않는 전거")))
        .andExpect(jsonPath("$.result.createResultList[1].message", startsWith("존재하지 않는 생산자")))
        .andExpect(jsonPath("$.result.createResultList[1].rowIndex").value(2))
        .andExpect(jsonPath("$.result.createResultList[2].tempNo").value(t + 2));
    // The failed rows left no item behind.
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_item WHERE temp_no IN (?, ?)", Integer.class, t, t + 1)).isZero();
    Map<String, Object> created = itemByTempNo(t + 2);
    assertThat(created).containsEntry("archive_item_name", name + "C").containsEntry("format_type", "RT04")
        .containsEntry("copyright_type", "C05M01S00").containsEntry("original_yn", "Y").containsEntry("is_lib_archive", "N");
    String code = (String) created.get("archive_item_code");
    // 키1^키2 becomes two keyword rows and 부제1^부제2 two subtitle rows.
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_archive_keyword WHERE archive_identify_code = ?", Integer.class, code)).isEqualTo(2);
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_item_subtitle WHERE archive_item_code = ?", Integer.class, code)).isEqualTo(2);
    assertThat(jdbc.queryForObject("SELECT item_source_name FROM cms_item_source WHERE archive_item_code = ?", String.class, code)).isEqualTo("국가 기록원");

    // a row without a temp number above zero refuses the whole sheet; a sheet with errors saves nothing
    send("/api/excel/item/upload", sheet(item(t + 3, name + "D"), item(0, name + "E"))).andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.message", org.hamcrest.Matchers.containsString("임시번호는 필수 입력값입니다.")));
    // Row t+5 lacks a name, so the sheet is invalid and even the valid row t+4 is not saved.
    send("/api/excel/item/upload", sheet(item(t + 4, name + "F"), item(t + 5, null))).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.valid").value(false));
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_item WHERE temp_no IN (?, ?, ?)", Integer.class, t + 3, t + 4, t + 5)).isZero();
  }

  @Test
  void libraryItemCheckAndUpload() throws Exception {
    // INSERT IGNORE lets the fixed file code already exist from an earlier run.
    jdbc.update("INSERT IGNORE INTO cms_set_file (archive_set_code, archive_set_name) VALUES ('FI00000173', '도서관 파일')");
    long t = SEQ.addAndGet(10);
    // The library row names its parent file in column 1.
    MockMultipartFile good = sheet(item(t, "도서관" + t, 1, "FI00000173", 20, "국가 기록원"));
    send("/api/excel/item-lib/check", good).andExpect(status().isOk()).andExpect(jsonPath("$.result.valid").value(true));
    // Blanking column 3 (a date string by default) still passes the library check.
    send("/api/excel/item-lib/check", sheet(item(t, "도서관" + t, 1, "FI00000173", 3, ""))).andExpect(jsonPath("$.result.valid").value(true));
    // Without column 1 the error names that column's header.
    send("/api/excel/item-lib/check", sheet(item(t, "도서관" + t))).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.errors[0].headerName").value("파일 식별번호"));

    send("/api/excel/item-lib/upload", good).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.createResultList[0].success").value(true));
    Map<String, Object> created = itemByTempNo(t);
    assertThat(created).containsEntry("is_lib_archive", "Y").containsEntry("copyright_type", "C05M01S00");
    assertThat(jdbc.queryForObject("SELECT archive_identify_code FROM cms_item_parent WHERE archive_item_code = ?", String.class,
        created.get("archive_item_code"))).isEqualTo("FI00000173");
    assertThat(jdbc.queryForObject("SELECT item_source_name FROM cms_item_source WHERE archive_item_code = ?", String.class,
        created.get("archive_item_code"))).isEqualTo("국가 기록원");
    // only the announced file codes (FI00000157 is not one), each code of the cell on its own
    send("/api/excel/item-lib/upload", sheet(item(t + 1, "도서관" + t, 1, "FI00000173^FI00000157"))).andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.message", startsWith("사전에 고시한 파일코드만")));
    jdbc.update("INSERT IGNORE INTO cms_set_file (archive_set_code, archive_set_name) VALUES ('FI00000172', '도서관 파일2')");
    // With FI00000172 added, two codes split on ^ give one parent link each.
    send("/api/excel/item-lib/upload", sheet(item(t + 2, "도서관" + t, 1, "FI00000173^FI00000172"))).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.createResultList[0].success").value(true));
    assertThat(jdbc.queryForList("SELECT archive_identify_code FROM cms_item_parent WHERE archive_item_code = ?", String.class,
        itemByTempNo(t + 2).get("archive_item_code"))).containsExactlyInAnyOrder("FI00000173", "FI00000172");
  }

  @Test
  void authorityFormsCheckAndUpload() throws Exception {
    // Each authority type has its own form.
    for (String type : new String[] {"NM", "SP", "EV", "TI", "NA"}) {
      mvc.perform(get("/api/excel/ac/form-download/" + type).session(session)).andExpect(status().isOk());
    }
    // An unknown type is refused both for the form download and for a check.
    mvc.perform(get("/api/excel/ac/form-download/XX").session(session)).andExpect(status().isBadRequest());
    mvc.perform(multipart("/api/excel/ac/check").file(sheet(new Object[] {null, "x"})).param("type", "XX").session(session))
        .andExpect(status().isBadRequest());

    // Base 36 gives a short suffix for the authority names.
    String id = Long.toString(SEQ.addAndGet(10), 36);
    // The first row is valid; the second, sheet row 3, lacks a name in column 1 (B3) and has
    // gender X in column 8 (I3).
    send("/api/excel/ac/check", sheet(new Object[] {null, "이름" + id, null, null, null, null, null, null, "M"},
        new Object[] {null, null, "2024-01-01", null, null, null, null, null, "X"}), "type", "NM")
        .andExpect(status().isOk()).andExpect(jsonPath("$.result.valid").value(false))
        .andExpect(jsonPath("$.result.errors[*].cellRef", containsInAnyOrder("B3", "I3")));
    // An empty date cell in column 2 is still valid.
    send("/api/excel/ac/check", sheet(new Object[] {null, "이름" + id, ""}), "type", "NM").andExpect(jsonPath("$.result.valid").value(true));

    // For NM, column 2 is a date, 3 the English nickname, 7 the team and 8 the gender.
    send("/api/excel/ac/upload", sheet(new Object[] {null, "이름" + id, "2024-01-02", "Eng", null, null, null, "소속" + id, "F"}), "type", "NM")
        .andExpect(status().isOk()).andExpect(jsonPath("$.result.createResultList[0].success").value(true));
    send("/api/excel/ac/upload", sheet(new Object[] {null, "공간" + id, null, "PL2"}), "type", "SP").andExpect(status().isOk());
    send("/api/excel/ac/upload", sheet(new Object[] {null, "사건" + id, null, "C03M01S01", "서울", "1950-06-25"}), "type", "EV")
        .andExpect(status().isOk());
    send("/api/excel/ac/upload", sheet(new Object[] {null, "시대" + id, null, "TT"}), "type", "TI").andExpect(status().isOk());

    Map<String, Object> name = jdbc.queryForMap("SELECT * FROM cms_authority WHERE athr_name = ?", "이름" + id);
    assertThat(name).containsEntry("athr_cate", "NM").containsEntry("athr_gender", "F").containsEntry("athr_team", "소속" + id)
        .containsEntry("athr_nick_eng", "Eng");
    // A name authority key is NM followed by nine digits.
    assertThat((String) name.get("athr_key")).matches("NM\\d{9}");
    // Each entry is the name prefix, category, the column that holds the type cell, and the value
    // sent.
    for (String[] expected : new String[][] {{"공간", "SP", "athr_sp_cate", "PL2"}, {"사건", "EV", "event_theme", "C03M01S01"}, {"시대", "TI", "athr_ti_cate", "TT"}}) {
      Map<String, Object> row = jdbc.queryForMap("SELECT * FROM cms_authority WHERE athr_name = ?", expected[0] + id);
      assertThat(row).containsEntry("athr_cate", expected[1]).containsEntry(expected[2], expected[3]);
      assertThat((String) row.get("athr_key")).startsWith(expected[1]);
    }

    // aliases land on their name authority; an unknown key fails its row only
    String key = (String) name.get("athr_key");
    // For NA, column 1 is the name authority key and column 2 the alias; the row with NM000000000
    // fails alone, and rowIndex stays 1 and 2.
    send("/api/excel/ac/upload", sheet(new Object[] {null, key, "별칭" + id, "Alias"}, new Object[] {null, "NM000000000", "없는" + id}),
        "type", "NA")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.createResultList[*].success").value(org.hamcrest.Matchers.contains(true, false)))
        .andExpect(jsonPath("$.result.createResultList[*].rowIndex").value(org.hamcrest.Matchers.contains(1, 2)));
    // Only the alias from the valid row was stored.
    assertThat(jdbc.queryForList("SELECT athr_alias_name FROM cms_authority_alias WHERE athr_key = ?", String.class, key))
        .containsExactly("별칭" + id);
  }

  @Test
  void itemSetCheckAndUpload() throws Exception {
    // The remainder keeps n to seven digits, so %07d pads it: n = 42 gives FI90000042.
    long n = SEQ.addAndGet(10) % 10_000_000;
    String code = "FI9" + String.format("%07d", n), code2 = "FI9" + String.format("%07d", n + 1);
    // The check echoes the file code back as fileIdentifyCode.
    send("/api/excel/set/check", sheet(new Object[] {null, code, "세트" + code, "C03M01S01"})).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.valid").value(true)).andExpect(jsonPath("$.result.data[0].fileIdentifyCode").value(code));
    // no name, a code that is no file code, no theme: one error per cell
    send("/api/excel/set/check", sheet(new Object[] {null, "XX12"})).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.valid").value(false))
        .andExpect(jsonPath("$.result.errors[*].cellRef", containsInAnyOrder("B2", "C2", "D2")));

    // each row in its own transaction, created on the upload day and open; a theme that is no theme fails its row
    send("/api/excel/set/upload", sheet(new Object[] {null, code, "세트" + code, "C03M01S01"},
            new Object[] {null, code2, "세트2" + code, "C03M01S02"}, new Object[] {null, "FI9" + String.format("%07d", n + 2), "세트3", "C03M01S00"}))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.createResultList[*].success").value(org.hamcrest.Matchers.contains(true, true, false)))
        .andExpect(jsonPath("$.result.createResultList[*].createdIdx").value(org.hamcrest.Matchers.contains(code, code2, null)));
    // CONCAT_WS joins name, theme, open flag, and 1 when the row was created today; LIKE on the
    // first nine characters finds code and code2, and the third row failed, so it adds no row.
    assertThat(jdbc.queryForList("SELECT CONCAT_WS(' ', archive_set_name, event_theme, service_open_yn, DATE(create_at) = CURDATE()) "
        + "FROM cms_set_file WHERE archive_set_code LIKE ? ORDER BY archive_set_code", String.class, code.substring(0, 9) + "%"))
        .containsExactly("세트" + code + " C03M01S01 Y 1", "세트2" + code + " C03M01S02 Y 1");
  }

  @Test
  void thumbnailAndAttachmentMapping(CapturedOutput output) throws Exception {
    // One uploaded item gives temp number t a code to map files to.
    long t = SEQ.addAndGet(10);
    send("/api/excel/item/upload", sheet(item(t, "매핑" + t))).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.createResultList[0].success").value(true));
    String code = (String) itemByTempNo(t).get("archive_item_code");

    // Mapping reads from these two fixed folders.
    Path thumbnails = Path.of("/home/archive/temp-user/thumbnail");
    Path attachments = Path.of("/home/archive/temp-user/attachment");
    Files.createDirectories(thumbnails);
    Files.createDirectories(attachments.resolve(Long.toString(t)));
    // t.png matches the item; t+9 was reserved but never uploaded, and t_old is no temp number, so
    // those two stay unmatched.
    Files.write(thumbnails.resolve(t + ".png"), new byte[] {1, 2, 3});
    Files.write(thumbnails.resolve((t + 9) + ".png"), new byte[] {4});
    Files.write(thumbnails.resolve(t + "_old.png"), new byte[] {8});
    Files.write(attachments.resolve(t + "/a.pdf"), new byte[] {5, 6});
    // Folder t holds two attachments for the item; folder t+9 matches no item.
    Files.write(attachments.resolve(t + "/b.txt"), new byte[] {7});
    Files.createDirectories(attachments.resolve(Long.toString(t + 9)));
    Files.write(attachments.resolve((t + 9) + "/c.pdf"), new byte[] {9});

    // Only matched temp numbers appear in the result, with their item code.
    mvc.perform(post("/api/excel/file/mapping/thumbnail").session(session)).andExpect(status().isOk())
        .andExpect(jsonPath("$.result[?(@.tempNo == '" + t + "')].itemCode").value(code))
        .andExpect(jsonPath("$.result[*].tempNo", org.hamcrest.Matchers.not(hasItem(Long.toString(t + 9)))));
    // Each unmatched file name is logged with the name taken before the extension.
    assertThat(output).contains("매핑된 itemCode 없음, tempNo: " + (t + 9), "매핑된 itemCode 없음, tempNo: " + t + "_old");
    Map<String, Object> item = itemByTempNo(t);
    // The item keeps the temp number as file name and png as extension; the file moves to
    // thumbnail/<uuid>.png and leaves the temp folder.
    assertThat(item).containsEntry("thumbnail_file_name", Long.toString(t)).containsEntry("thumbnail_file_ext", "png");
    assertThat(Path.of(uploadRoot, "thumbnail", item.get("thumbnail_file_uuid") + ".png")).exists();
    assertThat(thumbnails.resolve(t + ".png")).doesNotExist();

    // pureFileName is the name without its extension.
    mvc.perform(post("/api/excel/file/mapping/attachment").session(session)).andExpect(status().isOk())
        .andExpect(jsonPath("$.result[?(@.tempNo == '" + t + "')].pureFileName", containsInAnyOrder("a", "b")));
    List<Map<String, Object>> pieces = jdbc.queryForList(
        "SELECT file_original_name, file_ext, save_uuid, file_order FROM cms_item_piece WHERE archive_item_code = ? ORDER BY file_order", code);
    assertThat(pieces).hasSize(2);
    // Attachments are numbered 1 and 2 in file_order.
    assertThat(pieces).extracting(p -> ((Number) p.get("file_order")).intValue()).containsExactly(1, 2);
    // Each attachment is stored as piece/<save_uuid>.<ext> under the upload root.
    pieces.forEach(p -> assertThat(Path.of(uploadRoot, "piece", p.get("save_uuid") + "." + p.get("file_ext"))).exists());
    // files whose temp number matches no item stay where they were
    for (Path left : List.of(thumbnails.resolve((t + 9) + ".png"), thumbnails.resolve(t + "_old.png"), attachments.resolve((t + 9) + "/c.pdf"))) {
      // The leftover files are deleted so they don't stay in the shared temp folders.
      assertThat(left).exists();
      Files.delete(left);
    }
  }

  @Test
  void excelScreensRender() throws Exception {
    // Each page path maps to its template name under thymeleaf/pages/excel.
    Map<String, String> screens = Map.of("/page/excel", "temp", "/page/excel/item/upload", "upload",
        "/page/excel/item-set/upload", "upload-itemset", "/page/excel/ac/upload", "upload-ac", "/page/excel/file/mapping", "mapping");
    for (Map.Entry<String, String> screen : screens.entrySet()) {
      mvc.perform(get(screen.getKey()).session(session)).andExpect(status().isOk())
          .andExpect(view().name("thymeleaf/pages/excel/" + screen.getValue()));
    }
  }
}
