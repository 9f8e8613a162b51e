/*
 * Integration tests for GET /api/file/rename/{type}. Each test builds a type folder holding a
 * thumbnail and two piece files named by a temp number. For type 5 it also writes a
 * content_mapping.xlsx that maps the temp number to an item code. The tests then check the item
 * tables, the renamed files and the CSV files the batch leaves in the folder. The failure cases
 * check that a bad mapping or a failed CSV write leaves no rows in the tables and puts the
 * original file names back. Item rows are inserted directly with jdbc, keyed by codes built from
 * the clock.
 */
package eco.archivecms.domain.file;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import eco.archivecms.IntegrationTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** The batch reads the fixed folders /home/archive/temp/type{N}. */
class FileRenameTest extends IntegrationTest {

  private File prepareTypeFolder(String type, String tempNo) throws IOException {
    File typeFolder = new File("/home/archive/temp/type" + type);
    // Clears earlier runs, so the counts of CSV files and piece_all entries below cover this run
    // only.
    FileUtils.deleteDirectory(typeFolder);
    // Layout the batch reads: thumbnail/{tempNo}.jpg and piece/{tempNo}/ holding a.pdf and b.pdf.
    File pieces = new File(typeFolder, "piece/" + tempNo);
    pieces.mkdirs();
    new File(typeFolder, "thumbnail").mkdirs();
    Files.writeString(new File(typeFolder, "thumbnail/" + tempNo + ".jpg").toPath(), "image");
    Files.writeString(new File(pieces, "a.pdf").toPath(), "first");
    Files.writeString(new File(pieces, "b.pdf").toPath(), "second");
    return typeFolder;
  }

  private void writeMapping(File typeFolder, String tempNo, String archiveItemCode) throws IOException {
    try (XSSFWorkbook workbook = new XSSFWorkbook();
        FileOutputStream out = new FileOutputStream(new File(typeFolder, "content_mapping.xlsx"))) {
      Sheet sheet = workbook.createSheet();
      Row header = sheet.createRow(0);
      header.createCell(0).setCellValue("임시번호");
      header.createCell(1).setCellValue("아이템코드");
      Row row = sheet.createRow(1);
      // The temp number is written as a numeric cell, not text.
      row.createCell(0).setCellValue(Double.parseDouble(tempNo));
      row.createCell(1).setCellValue(archiveItemCode);
      workbook.write(out);
    }
  }

  private String createItem(String location, String tempNo) {
    // The nanosecond clock keeps codes apart between calls and runs; the remainder keeps the code
    // to at most 12 digits after the prefix.
    String code = "FR" + System.nanoTime() % 1_000_000_000_000L;
    jdbc.update("INSERT INTO cms_item (archive_item_code, archive_item_name, item_location, temp_no) VALUES (?, ?, ?, ?)",
        code, "rename " + code, location, Long.parseLong(tempNo));
    return code;
  }

  @Test
  void renamesFilesAndWritesItemTablesFromExcelOrDatabaseMapping() throws Exception {
    // The millisecond remainder gives a temp number that changes between runs and stays within
    // nine digits.
    String tempNo = String.valueOf(System.currentTimeMillis() % 1_000_000_000L);
    String excelItem = createItem(null, tempNo);
    File type5 = prepareTypeFolder("5", tempNo);
    writeMapping(type5, tempNo, excelItem);

    mvc.perform(get("/api/file/rename/5").session(loginRoot()))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.result.success").value(true));

    Map<String, Object> item = jdbc.queryForMap(
        "SELECT thumbnail_file_name, thumbnail_file_ext, thumbnail_file_uuid FROM cms_item WHERE archive_item_code = ?", excelItem);
    // The thumbnail keeps the temp number as its recorded original name, and the file itself is
    // renamed to its new uuid.
    assertThat(item.get("thumbnail_file_name")).isEqualTo(tempNo);
    assertThat(new File(type5, "thumbnail/" + item.get("thumbnail_file_uuid") + ".jpg")).exists();
    assertThat(new File(type5, "thumbnail/" + tempNo + ".jpg")).doesNotExist();
    // Piece rows follow file_order and store the names without the .pdf extension.
    assertThat(jdbc.queryForList("SELECT file_original_name FROM cms_item_piece WHERE archive_item_code = ? ORDER BY file_order",
        String.class, excelItem)).containsExactly("a", "b");
    assertThat(new File(type5, "piece_all").list()).hasSize(2);
    // Two CSV files are expected in the type folder: the thumbnail CSV and the piece_ CSV read in
    // the last test.
    assertThat(type5.list((dir, name) -> name.endsWith(".csv"))).hasSize(2);

    // Other libraries take the mapping from the items' location and temp number.
    String dbItem = createItem("과학도서관", tempNo);
    // This folder has no content_mapping.xlsx, so the item must be matched by item_location and
    // temp_no. That is why dbItem gets a location while excelItem has none.
    prepareTypeFolder("4", tempNo);
    mvc.perform(get("/api/file/rename/4").session(loginRoot())).andExpect(status().isOk());
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_item_piece WHERE archive_item_code = ?", Integer.class, dbItem))
        .isEqualTo(2);
  }

  @Test
  void unknownItemStopsTheRunAndRestoresFileNames() throws Exception {
    String tempNo = String.valueOf(System.currentTimeMillis() % 1_000_000_000L);
    File type5 = prepareTypeFolder("5", tempNo);
    writeMapping(type5, tempNo, "NOSUCHITEM");

    // The mapping names a code with no cms_item row, and the whole run ends with 500.
    mvc.perform(get("/api/file/rename/5").session(loginRoot())).andExpect(status().isInternalServerError());

    // Only the original thumbnail name remains, so no renamed copy is left beside it.
    assertThat(new File(type5, "thumbnail").list()).containsExactly(tempNo + ".jpg");
    assertThat(new File(type5, "piece/" + tempNo).list()).containsExactlyInAnyOrder("a.pdf", "b.pdf");
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_item_piece WHERE archive_item_code = 'NOSUCHITEM'",
        Integer.class)).isZero();
  }

  @Test
  void failedCsvWriteRollsBackTheItemTablesAndRestoresFileNames() throws Exception {
    String tempNo = String.valueOf(System.currentTimeMillis() % 1_000_000_000L);
    String item = createItem(null, tempNo);
    File type5 = prepareTypeFolder("5", tempNo);
    writeMapping(type5, tempNo, item);
    // A folder where the thumbnail CSV of the next seconds goes makes writing it fail after the DB writes.
    LocalDateTime now = LocalDateTime.now();
    // Ten directories cover the next ten seconds of timestamps, so the CSV path is a directory
    // whenever the batch writes during that window.
    for (int s = 0; s < 10; s++) {
      new File(type5, "thumbnail_" + now.plusSeconds(s).format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")) + ".csv").mkdirs();
    }

    // The failed write is expected to surface as 404.
    mvc.perform(get("/api/file/rename/5").session(loginRoot())).andExpect(status().isNotFound());

    assertThat(new File(type5, "thumbnail").list()).containsExactly(tempNo + ".jpg");
    // The thumbnail uuid written to cms_item earlier in the run is expected to be null again.
    assertThat(jdbc.queryForObject("SELECT thumbnail_file_uuid FROM cms_item WHERE archive_item_code = ?", String.class, item)).isNull();
    assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cms_item_piece WHERE archive_item_code = ?", Integer.class, item)).isZero();
  }

  @Test
  void csvQuotesAnOriginalNameWithAComma() throws Exception {
    String tempNo = String.valueOf(System.currentTimeMillis() % 1_000_000_000L);
    File type5 = prepareTypeFolder("5", tempNo);
    writeMapping(type5, tempNo, createItem(null, tempNo));
    // A comma in the original name forces the CSV writer to quote that field.
    new File(type5, "piece/" + tempNo + "/b.pdf").renameTo(new File(type5, "piece/" + tempNo + "/b,c.pdf"));

    mvc.perform(get("/api/file/rename/5").session(loginRoot())).andExpect(status().isOk());

    // The piece_all folder has no .csv suffix, so only the piece CSV file matches.
    File csv = type5.listFiles((dir, name) -> name.startsWith("piece_") && name.endsWith(".csv"))[0];
    assertThat(Files.readAllLines(csv.toPath()).get(2)).contains(",2,\"b,c\",").doesNotContain(",b,c,");
  }
}
