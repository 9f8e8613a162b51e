/*
 * Sends a workbook to the HTTP response as an xlsx attachment with a UTF-8 encoded file name.
 */
package eco.archivecms.global.utils.excel;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExcelDownloadHelper {

    private ExcelDownloadHelper() {
    }

    /**
     * Writes the workbook as the attachment fileName.xlsx (UTF-8 name); the caller closes it.
     */
    public static void download(HttpServletResponse response, Workbook workbook, String fileName) throws IOException {
        // URLEncoder turns spaces into "+", which a filename* value would keep literally, so they
        // are rewritten as %20; "a b" becomes "a%20b.xlsx".
        String encodedName = URLEncoder.encode(fileName + ".xlsx", StandardCharsets.UTF_8).replace("+", "%20");
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''" + encodedName);

        // The headers are set before this write because writing the body can commit the response.
        workbook.write(response.getOutputStream());
        response.getOutputStream().flush();

        // dispose deletes the temporary files a streaming workbook keeps on disk; other workbook
        // types need nothing here.
        if (workbook instanceof SXSSFWorkbook sxssfWorkbook) {
            sxssfWorkbook.dispose();
        }
    }
}
