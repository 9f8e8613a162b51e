/*
 * Unit tests for the Excel export builder, which creates a workbook from an info object holding
 * records and their column class; each cell is then read back as a formatted string. One test
 * fills a predefined template and expects the template header followed by one row per record. The
 * other builds without a template, writes through ExcelDownloadHelper into a mock response, and
 * parses the written bytes again to check the attachment header, the sheet name and the column
 * order.
 */
package eco.archivecms.global.utils.excel;

import static org.assertj.core.api.Assertions.assertThat;

import eco.archivecms.domain.excel.model.download.ItemExcelColumn;
import eco.archivecms.domain.excel.model.download.ItemExcelInfo;
import eco.archivecms.domain.excel.model.download.TestExcelColumn;
import eco.archivecms.domain.excel.model.download.TestExcelInfo;
import eco.archivecms.global.utils.excel.type.ExcelForm;
import eco.archivecms.global.utils.excel.workbook.ExcelWorkBookBuilder;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class ExcelWorkBookBuilderTest {

    @Test
    void itemListOnItsTemplateHasTheTemplateHeaderThenOneRowPerRecordInColumnOrder() throws Exception {
        // The second record has a null item name, which must come out as an empty cell while the
        // rest of its row is still written.
        ItemExcelInfo info = new ItemExcelInfo(List.of(item("IT00000001", "첫째"), item("IT00000002", null)), ItemExcelColumn.class);
        info.setTemplateForm(ExcelForm.ITEM_LIST);

        try (Workbook workbook = new ExcelWorkBookBuilder().create(info)) {
            Sheet sheet = workbook.getSheetAt(0);
            // getLastRowNum is zero-based, so 2 means the header row plus exactly the two data
            // rows.
            assertThat(sheet.getLastRowNum()).isEqualTo(2);
            assertThat(cells(sheet.getRow(0))).containsExactly("식별번호", "제목", "생산자", "원소장처", "등록일", "공개구분", "형태사항", "주제");
            assertThat(cells(sheet.getRow(1))).containsExactly("IT00000001", "첫째", "생산자", "원소장처", "2024-01-02", "공개", "형태", "주제");
            assertThat(cells(sheet.getRow(2))).containsExactly("IT00000002", "", "생산자", "원소장처", "2024-01-02", "공개", "형태", "주제");
        }
    }

    @Test
    void withoutTemplateTheHeaderIsDrawnInOrderAndTheDownloadIsAnXlsxAttachment() throws Exception {
        TestExcelColumn column = new TestExcelColumn();
        column.setId("ID-1");
        column.setName("이름");
        column.setDescription("설명");
        TestExcelInfo info = new TestExcelInfo(List.of(column), TestExcelColumn.class);
        MockHttpServletResponse response = new MockHttpServletResponse();

        try (Workbook workbook = new ExcelWorkBookBuilder().create(info)) {
            ExcelDownloadHelper.download(response, workbook, info.getExportNameDefault());
        }

        // The name is sent as a UTF-8 percent-encoded filename* parameter; URLEncoder yields the
        // same encoding here only because the name contains no spaces.
        assertThat(response.getHeader("Content-Disposition"))
                .isEqualTo("attachment; filename*=UTF-8''" + URLEncoder.encode("테스트이름.xlsx", StandardCharsets.UTF_8));
        try (Workbook written = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
            Sheet sheet = written.getSheet("테스트시트");
            // The columns come out as name, description, ID, not in the order the setters ran, so
            // the column order is set by TestExcelColumn.
            assertThat(cells(sheet.getRow(0))).containsExactly("아이템 이름", "아이템 설명", "아이템 ID");
            assertThat(cells(sheet.getRow(1))).containsExactly("이름", "설명", "ID-1");
        }
    }

    /**
     * Gives every column except the code and the name a fixed value, so rows differ only in those
     * two fields.
     */
    private static ItemExcelColumn item(String code, String name) {
        ItemExcelColumn column = new ItemExcelColumn();
        column.setArchiveItemCode(code);
        column.setItemName(name);
        column.setCreators("생산자");
        column.setOriginLocation("원소장처");
        column.setRegDate("2024-01-02");
        column.setServiceOpenYn("공개");
        column.setResourceType("형태");
        column.setTheme("주제");
        return column;
    }

    private static List<String> cells(Row row) {
        DataFormatter formatter = new DataFormatter();
        // getLastCellNum is one past the last cell index, so the range covers every column;
        // DataFormatter returns "" for a missing cell, and that is how a null name reads back as
        // empty.
        return new ArrayList<>(IntStream.range(0, row.getLastCellNum()).mapToObj(i -> formatter.formatCellValue(row.getCell(i))).toList());
    }
}
