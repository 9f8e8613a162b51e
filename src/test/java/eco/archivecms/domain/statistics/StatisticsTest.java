/*
 * Integration tests for the statistics APIs and screens. The tests cover visits and page views,
 * page views per item, item and authority counts, and their Excel downloads. Each test inserts its
 * own rows into cms_visit_log, cms_item and cms_authority with jdbc, then calls the API through
 * call with the root session from setUp. Responses are checked by JSON path, or by reading the
 * first sheet of a returned workbook with sheet. The class is transactional, so the inserted rows
 * never outlive a test. One test clears the MyBatis cache so that rows inserted after a query are
 * seen.
 */
package eco.archivecms.domain.statistics;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.jayway.jsonpath.JsonPath;

import eco.archivecms.IntegrationTest;
import eco.archivecms.domain.statistics.code.CateType;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.transaction.annotation.Transactional;

/** Statistics on rows the tests insert; every test rolls back, and the years used (2003-2005) are for these tests only. */
@Transactional
class StatisticsTest extends IntegrationTest {

  /** The test transaction keeps one MyBatis session, whose cache would hide rows inserted after a query. */
  @Autowired
  SqlSessionTemplate sqlSession;

  /**
   * Set fresh before each test by setUp and sent with every call.
   */
  MockHttpSession session;

  @BeforeEach
  void setUp() throws Exception {
    session = loginRoot();
  }

  /**
   * Params are name/value pairs in turn; an odd count makes params[i + 1] go past the end of the
   * array.
   */
  private ResultActions call(String url, String... params) throws Exception {
    var request = get(url).session(session)
        .header("X-Requested-With", "XMLHttpRequest");
    for (int i = 0; i < params.length; i += 2) {
      request.param(params[i], params[i + 1]);
    }
    return mvc.perform(request);
  }

  @Test
  void visitsByDayMonthAndRangePerSite() throws Exception {
    visit("PC", "s1", null, "2003-02-03 10:00:00");
    visit("PC", "s1", null, "2003-02-03 11:00:00");
    visit("PC", "s2", null, "2003-02-03 12:00:00");
    visit("MO", "s3", null, "2003-02-03 13:00:00");
    visit("PC", "s1", null, "2003-02-28 23:59:59");
    visit("PC", "s4", null, "2003-03-01 00:00:00");

    // Counts per day: PC visits only, one visit per session per day, one page view per row. On the
    // third day, s1 twice plus s2 gives 2 visits and 3 views. The last day holds s1 once. Totals
    // are 3 visits and 4 views, and the MO row is filtered out by site. February of a non-leap
    // year gives 28 entries.
    call("/api/statistics/visit", "statisticsSearchTypeCode", "bd", "tabType", "m", "year", "2003", "month", "2",
        "siteTypeCode", "PC")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.totalVisitCount").value(3))
        .andExpect(jsonPath("$.result.totalPageViewCount").value(4))
        .andExpect(jsonPath("$.result.visitPageStatisticData.length()").value(28))
        .andExpect(jsonPath("$.result.visitPageStatisticData[2].displayDate").value("2003-02-03"))
        .andExpect(jsonPath("$.result.visitPageStatisticData[2].visitCount").value(2))
        .andExpect(jsonPath("$.result.visitPageStatisticData[2].pageViewCount").value(3))
        .andExpect(jsonPath("$.result.visitPageStatisticData[27].visitCount").value(1));

    // all sites by month: s1 visits on two days, so it counts twice in February
    call("/api/statistics/visit", "statisticsSearchTypeCode", "bm", "year", "2003")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.visitPageStatisticData.length()").value(12))
        .andExpect(jsonPath("$.result.visitPageStatisticData[1].displayDate").value("02월"))
        .andExpect(jsonPath("$.result.visitPageStatisticData[1].visitCount").value(4))
        .andExpect(jsonPath("$.result.visitPageStatisticData[1].pageViewCount").value(5))
        .andExpect(jsonPath("$.result.visitPageStatisticData[2].visitCount").value(1))
        .andExpect(jsonPath("$.result.totalVisitCount").value(5));

    // Range of two days across the month end: s1 on the first day and s4 on the second, one row
    // each.
    call("/api/statistics/visit", "statisticsSearchTypeCode", "bdt", "startDate", "2003-02-28", "endDate", "2003-03-01")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.visitPageStatisticData.length()").value(2))
        .andExpect(jsonPath("$.result.totalVisitCount").value(2))
        .andExpect(jsonPath("$.result.totalPageViewCount").value(2));
  }

  @Test
  void visitSearchRefusesUnknownSiteAndBadPeriod() throws Exception {
    // Unknown site code returns a message. The other refusals below name the rejected field in
    // fieldErrors.
    call("/api/statistics/visit", "statisticsSearchTypeCode", "bd", "tabType", "1", "siteTypeCode", "XX")
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.message").value("올바르지 않은 사이트 유형 코드입니다."));
    call("/api/statistics/visit", "statisticsSearchTypeCode", "zz")
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[0].field").value("statisticsSearchTypeCode"));
    call("/api/statistics/visit", "statisticsSearchTypeCode", "bd", "tabType", "m", "year", "2003", "month", "13")
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[0].field").value("month"));
    // A start date after the end date is reported on startDate.
    call("/api/statistics/visit", "statisticsSearchTypeCode", "bdt", "startDate", "2003-03-02", "endDate", "2003-03-01")
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[0].field").value("startDate"));
  }

  @Test
  void lastWeekCountsTodaysVisits() throws Exception {
    String url = "/api/statistics/visit/last-week";
    // Baselines from today's entry, so visits already logged today by other code do not break the
    // check.
    long visits = count(call(url), "visitCount");
    long views = count(call(url), "pageViewCount");
    // Two different session ids on two sites, so each row adds one visit and one page view.
    String now = LocalDate.now() + " 00:00:01";
    visit("PC", "lw" + System.nanoTime(), null, now);
    visit("MO", "lw" + System.nanoTime(), null, now);
    // Without this, the cached result of the baseline queries would come back unchanged.
    sqlSession.clearCache();
    call(url).andExpect(status().isOk())
        .andExpect(jsonPath("$.result.visitPageStatisticData.length()").value(7))
        .andExpect(jsonPath("$.result.visitPageStatisticData[6].displayDate").value(LocalDate.now().toString()));
    assertThat(count(call(url), "visitCount")).isEqualTo(visits + 2);
    assertThat(count(call(url), "pageViewCount")).isEqualTo(views + 2);
  }

  /** The count of today, the last day of the last week. */
  private long count(ResultActions result, String field) throws Exception {
    String json = result.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    return ((Number) JsonPath.read(json, "$.result.visitPageStatisticData[6]." + field)).longValue();
  }

  @Test
  void visitExcelHasOneRowPerDay() throws Exception {
    visit("PC", "x1", null, "2004-05-02 10:00:00");
    visit("PC", "x1", null, "2004-05-02 10:05:00");
    // The range of three days covers days without visits; they are still listed, with zeros.
    byte[] xlsx = call("/api/statistics/visit/excel-download", "statisticsSearchTypeCode", "bdt",
        "startDate", "2004-05-01", "endDate", "2004-05-03")
        .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
    // The count cells are numeric, so Cell.toString gives "1.0" and not "1". x1 twice on one day
    // is 1 visit and 2 page views.
    assertThat(sheet(xlsx)).containsExactly(
        List.of("일자", "방문수", "페이지뷰"),
        List.of("2004-05-01", "0.0", "0.0"),
        List.of("2004-05-02", "1.0", "2.0"),
        List.of("2004-05-03", "0.0", "0.0"));
  }

  @Test
  void statisticsScreensRender() throws Exception {
    // The bare path only redirects; each subpage below renders its own template.
    mvc.perform(get("/page/statistics").session(session))
        .andExpect(status().is3xxRedirection());
    String[][] pages = {{"visit", "visit"}, {"visit/by-page", "visitPage"}, {"contents", "contents"},
        {"contents/by-type", "contentsType"}, {"authority", "athr"}, {"authority/by-type", "athrList"}, {"test", "test"}};
    for (String[] page : pages) {
      mvc.perform(get("/page/statistics/" + page[0]).session(session))
          .andExpect(status().isOk())
          .andExpect(view().name("thymeleaf/pages/statistics/" + page[1]));
    }
  }

  @Test
  void pageViewsPerItemAndExcel() throws Exception {
    // Each item gets a unique code and the name "name " plus that code, which the assertions
    // rebuild.
    String a = item("2004-01-01", null, null, "Y");
    String b = item("2004-01-01", null, null, "Y");
    String week = item("2004-01-01", null, null, "Y");
    for (int i = 0; i < 3; i++) {
      visit("PC", "p" + i, a, "2004-06-0" + (i + 1) + " 09:00:00");
    }
    // b gets one view from a mobile visit; the summary is not filtered by site.
    visit("MO", "p9", b, "2004-06-30 09:00:00");
    // A visit with no item is expected to add nothing to the per-item totals: 3 views for a plus 1
    // for b gives 4.
    visit("PC", "p9", null, "2004-06-30 09:00:00");
    // Two days ago is in the last week but not today, whatever dates the June range names.
    visit("PC", "p9", week, LocalDate.now().minusDays(2) + " 09:00:00");

    String[] june = {"statisticsSearchTypeCode", "bdt", "startDate", "2004-06-01", "endDate", "2004-06-30"};
    // Rows are ordered by view count, so a with 3 comes before b with 1, and only the two June
    // items are listed.
    call("/api/statistics/page-view/summary", june)
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.totalPageViewCount").value(4))
        .andExpect(jsonPath("$.result.totalPageStatistics.length()").value(2))
        .andExpect(jsonPath("$.result.totalPageStatistics[0].itemCode").value(a))
        .andExpect(jsonPath("$.result.totalPageStatistics[0].itemName").value("name " + a))
        .andExpect(jsonPath("$.result.totalPageStatistics[0].pageViewCount").value(3))
        .andExpect(jsonPath("$.result.lastWeekPageStatistics[?(@.itemCode == '" + week + "')]").exists())
        .andExpect(jsonPath("$.result.todayPageStatistics[?(@.itemCode == '" + week + "')]").doesNotExist());

    byte[] xlsx = call("/api/statistics/page-view/excel-download", june)
        .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
    assertThat(sheet(xlsx)).containsExactly(
        List.of("아이템 코드", "아이템 명", "방문수"),
        List.of(a, "name " + a, "3.0"),
        List.of(b, "name " + b, "1.0"));
  }

  @Test
  void itemCountsByDateTypeAndFormWithExcel() throws Exception {
    // The D row is dated inside the March range but is never counted, so use_state D is expected
    // to be left out.
    item("2005-03-10 10:00:00", "C04M01S00", "RT04", "Y");
    item("2005-03-10 11:00:00", "C04M01S00", "RT01", "Y");
    item("2005-04-01 00:00:00", "C04M02S00", "RT01", "Y");
    item("2005-03-10 12:00:00", "C04M02S00", "RT01", "D");

    // The date column is the date of db_create_date; the two Y items of that day give one entry
    // with 2. The April item lies outside the range.
    call("/api/statistics/item", "statisticsSearchTypeCode", "bdt", "tabType", "q",
        "startDate", "2005-03-10", "endDate", "2005-03-31")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.startDate").value("2005-03-10"))
        .andExpect(jsonPath("$.result.endDate").value("2005-03-31"))
        .andExpect(jsonPath("$.result.count.length()").value(1))
        .andExpect(jsonPath("$.result.count[0].createDate").value("2005-03-10"))
        .andExpect(jsonPath("$.result.count[0].cnt").value(2));
    // From March through April, three Y items count. The two sharing a material code make the
    // first type entry, and the two sharing a format code make the first form entry.
    call("/api/statistics/item", "statisticsSearchTypeCode", "bdt", "tabType", "c",
        "startDate", "2005-03-01", "endDate", "2005-04-30")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.count.type[0].type").value("이미지"))
        .andExpect(jsonPath("$.result.count.type[0].cnt").value(2))
        .andExpect(jsonPath("$.result.count.type[1].type").value("텍스트"))
        .andExpect(jsonPath("$.result.count.form[0].form").value("도서"))
        .andExpect(jsonPath("$.result.count.form[0].cnt").value(2))
        .andExpect(jsonPath("$.result.count.form[1].form").value("사진"));
    // an item counts on its 등록일 (create_at) when it has one, not on the day it was keyed in
    jdbc.update("UPDATE cms_item SET create_at = '2004-02-02' WHERE archive_item_code = ?",
        item("2004-06-01 00:00:00", "C04M01S00", "RT04", "Y"));
    call("/api/statistics/item", "statisticsSearchTypeCode", "bdt", "tabType", "q",
        "startDate", "2004-02-02", "endDate", "2004-02-02")
        .andExpect(jsonPath("$.result.count[0].createDate").value("2004-02-02"));

    String url = "/api/statistics/item/excel-download";
    // Monthly over 2005: March has 2 and April 1. The item set to a 2004 create_at falls outside
    // the year.
    assertThat(sheet(excel(url, "bm", "q", null))).containsExactly(
        List.of("생성일자", "구축건수"), List.of("2005-03", "2.0"), List.of("2005-04", "1.0"));
    // The typeForm parameter picks which grouping the download holds, by type or by form, under
    // the same header.
    assertThat(sheet(excel(url, "bm", "c", "type"))).containsExactly(
        List.of("유형/형태", "구축건수"), List.of("이미지", "2.0"), List.of("텍스트", "1.0"));
    assertThat(sheet(excel(url, "bm", "c", "form"))).containsExactly(
        List.of("유형/형태", "구축건수"), List.of("도서", "2.0"), List.of("사진", "1.0"));
  }

  @Test
  void authorityCountsByDateAndCategoryWithExcel() throws Exception {
    // Two of one category, one of another, and one row with use_state D that is left out of every
    // count.
    authority("NM", "2005-03-10 10:00:00", "Y");
    authority("NM", "2005-03-11 10:00:00", "Y");
    authority("EV", "2005-05-01 10:00:00", "Y");
    authority("SP", "2005-05-01 10:00:00", "D");

    // With bm, start and end are set to the first and last day of the given year. Only March (2)
    // and May (1) have rows, so two entries.
    call("/api/statistics/athr", "statisticsSearchTypeCode", "bm", "year", "2005", "tabType", "q")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.startDate").value("2005-01-01"))
        .andExpect(jsonPath("$.result.endDate").value("2005-12-31"))
        .andExpect(jsonPath("$.result.count.length()").value(2))
        .andExpect(jsonPath("$.result.count[0].createDate").value("2005-03"))
        .andExpect(jsonPath("$.result.count[0].cnt").value(2));
    // Categories come back ordered by their labels, not by count.
    call("/api/statistics/athr", "statisticsSearchTypeCode", "bm", "year", "2005", "tabType", "c")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.count.type.length()").value(2))
        .andExpect(jsonPath("$.result.count.type[0].type").value("사건"))
        .andExpect(jsonPath("$.result.count.type[1].type").value("이름"))
        .andExpect(jsonPath("$.result.count.type[1].cnt").value(2));

    String url = "/api/statistics/athr/excel-download";
    // Monthly rows as in the JSON: May holds only the EV row, since the D row is left out.
    assertThat(sheet(excel(url, "bm", "q", null))).containsExactly(
        List.of("생성일자", "구축건수"), List.of("2005-03", "2.0"), List.of("2005-05", "1.0"));
    assertThat(sheet(excel(url, "bm", "c", null))).containsExactly(
        List.of("항목별", "구축건수"), List.of("사건", "1.0"), List.of("이름", "2.0"));
  }

  @Test
  void countPeriodsOfDaysAndDefaultsAndRefusals() throws Exception {
    // 직접입력 without dates: the last month up to today
    call("/api/statistics/item", "statisticsSearchTypeCode", "bdt", "tabType", "q")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.startDate").value(LocalDate.now().minusMonths(1).plusDays(1).toString()))
        .andExpect(jsonPath("$.result.endDate").value(LocalDate.now().toString()));
    // With bd, month is a count of months back from today, and the given year plays no part in the
    // start date.
    call("/api/statistics/athr", "statisticsSearchTypeCode", "bd", "month", "3", "year", "2005", "tabType", "q")
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.startDate").value(LocalDate.now().minusMonths(3).plusDays(1).toString()));
    // The item endpoint refuses month 2 for bd with a message, not a field error.
    call("/api/statistics/item", "statisticsSearchTypeCode", "bd", "month", "2", "year", "2005", "tabType", "q")
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.message").value("올바르지 않은 일자별 선택입니다."));
    // 1999 fails validation on the year field.
    call("/api/statistics/athr", "statisticsSearchTypeCode", "bm", "year", "1999", "tabType", "q")
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.fieldErrors[0].field").value("year"));
    call("/api/statistics/item", "statisticsSearchTypeCode", "bm", "year", "2005", "tabType", "x")
        .andExpect(status().isBadRequest());
  }

  @Test
  void defaultTabTypeKeepsAGivenCode() {
    // A given code is kept; a blank one falls back to "q".
    assertThat(CateType.defaultTabType("c")).isEqualTo("c");
    assertThat(CateType.defaultTabType(" ")).isEqualTo("q");
  }

  private byte[] excel(String url, String searchType, String tabType, String typeForm) throws Exception {
    // Year 2005 is fixed; typeForm is added only when given, so absent means no parameter at all.
    ResultActions result = typeForm == null
        ? call(url, "statisticsSearchTypeCode", searchType, "year", "2005", "tabType", tabType)
        : call(url, "statisticsSearchTypeCode", searchType, "year", "2005", "tabType", tabType, "typeForm", typeForm);
    return result.andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
  }

  private String item(String entered, String materialType, String formatType, String useState) {
    // Nanosecond remainder keeps the code at most 11 digits after the STA prefix.
    String code = "STA" + (System.nanoTime() % 100_000_000_000L);
    jdbc.update("INSERT INTO cms_item (archive_item_code, archive_item_name, material_type, format_type, use_state, db_create_date)"
        + " VALUES (?, ?, ?, ?, ?, ?)", code, "name " + code, materialType, formatType, useState, entered);
    return code;
  }

  private void authority(String cate, String registered, String useState) {
    // Category prefix, then "9", then the remainder padded to exactly 8 digits, so every key of a
    // category has the same length.
    String key = cate + "9" + String.format("%08d", System.nanoTime() % 100_000_000L);
    jdbc.update("INSERT INTO cms_authority (athr_key, athr_cate, athr_name, use_state, athr_date_reg) VALUES (?, ?, ?, ?, ?)",
        key, cate, "name " + key, useState, registered);
  }

  private void visit(String site, String session, String item, String at) {
    // The item may be null for visits not tied to an item.
    jdbc.update("INSERT INTO cms_visit_log (site_type_code, session_id, item_code, visit_date) VALUES (?, ?, ?, ?)",
        site, session, item, at);
  }

  private List<List<String>> sheet(byte[] xlsx) throws Exception {
    List<List<String>> rows = new ArrayList<>();
    // Reads only the first sheet; each row gives its cells as strings in order.
    try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
      Sheet sheet = workbook.getSheetAt(0);
      for (Row row : sheet) {
        List<String> cells = new ArrayList<>();
        // Numeric cells read as doubles, which is why the expected counts end in ".0".
        row.forEach(cell -> cells.add(cell.toString()));
        rows.add(cells);
      }
    }
    return rows;
  }
}
