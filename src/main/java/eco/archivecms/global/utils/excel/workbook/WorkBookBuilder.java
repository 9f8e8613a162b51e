/*
 * Builds an Excel workbook from an AbstractExcelWrite description, leaving subclasses to fill
 * sheets through drawHeader and drawBody. create either loads a template and writes into its first
 * sheet, or starts a streaming workbook and draws a header first; addSheet appends another sheet
 * to a built workbook.
 */
package eco.archivecms.global.utils.excel.workbook;

import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;
import eco.archivecms.global.utils.excel.reader.ExcelTemplateReader;

import java.io.IOException;
import java.io.UncheckedIOException;

import lombok.NonNull;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public abstract class WorkBookBuilder {

    public Workbook create(@NonNull AbstractExcelWrite<?> writeInfo) {
        // 템플릿 또는 SXSSF
        Workbook workbook = writeInfo.useTemplate()
                ? new ExcelTemplateReader().readWorkbook(writeInfo.getTemplateForm())
                : createOptimizedSXSSFWorkbook();

        Sheet sheet;

        if (writeInfo.useTemplate()) {
            // With a template, no header is drawn; drawBody writes into the template's first
            // sheet.
            sheet = workbook.getSheetAt(0);
        } else {
            sheet = workbook.createSheet(writeInfo.getSheetName());
            // The header must come first: in the streaming workbook, rows older than the flush
            // window are written out and can no longer be accessed.
            drawHeader(sheet, writeInfo);
        }

        drawBody(sheet, writeInfo);

        return workbook;
    }

    public abstract void drawHeader(Sheet sheet, AbstractExcelWrite<?> writeInfo);
    public abstract void drawBody(Sheet sheet, AbstractExcelWrite<?> writeInfo);

    private SXSSFWorkbook createOptimizedSXSSFWorkbook() {
        // At most 500 rows stay in memory; older ones go to compressed temp files that remain
        // until the workbook is closed or disposed.
        int flushRows = 500;
        SXSSFWorkbook workbook = new SXSSFWorkbook(flushRows);
        workbook.setCompressTempFiles(true);
        return workbook;
    }

    public void addSheet(@NonNull Workbook workbook, @NonNull AbstractExcelWrite<?> writeInfo) {
        Sheet sheet;

        if (writeInfo.useTemplate()) {
            try (Workbook templateWorkbook = new ExcelTemplateReader().readWorkbook(writeInfo.getTemplateForm())) {
                // Only checks that the template holds a first sheet; getSheetAt throws if not.
                templateWorkbook.getSheetAt(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // This sheet starts blank: nothing is copied from the template and no header is drawn;
            // createSheet fails if the name is already taken.
            sheet = workbook.createSheet(writeInfo.getSheetName());
        } else {
            sheet = workbook.createSheet(writeInfo.getSheetName());
            drawHeader(sheet, writeInfo);
        }

        drawBody(sheet, writeInfo);
    }
}
