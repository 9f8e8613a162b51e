/*
 * Loads an .xlsx download template from the classpath into a new in-memory workbook for one form;
 * the caller owns the returned workbook.
 */
package eco.archivecms.global.utils.excel.reader;

import eco.archivecms.global.utils.excel.type.ExcelDefaultForm;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.core.io.ClassPathResource;

/**
 * Opens a download template from the classpath folder templates/thymeleaf/excel/download/.
 */
public class ExcelTemplateReader {

    private static final String TEMPLATE_DIR = "templates/thymeleaf/excel/download/";

    public Workbook readWorkbook(ExcelDefaultForm form) {
        ClassPathResource resource = new ClassPathResource(TEMPLATE_DIR + form.fileRelativePath());
        // The stream closes once XSSFWorkbook has read it, and the returned workbook stays usable;
        // a missing or unreadable template becomes an UncheckedIOException that names the relative
        // path.
        try (InputStream in = resource.getInputStream()) {
            return new XSSFWorkbook(in);
        } catch (IOException e) {
            throw new UncheckedIOException("엑셀 템플릿을 읽을 수 없습니다: " + form.fileRelativePath(), e);
        }
    }
}
