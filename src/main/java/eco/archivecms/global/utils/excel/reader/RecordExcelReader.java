/*
 * Turns the first sheet of an uploaded workbook into row objects. readAndCheck walks the rows
 * after the header and skips any row whose mapped columns are all blank. It hands every other row
 * to parseRow, which runs the subclass's validator on each mapped cell and binds the cells that
 * pass through bindValue. One ExcelErrorHandler per call collects errors from all rows, so the
 * result holds either every cell error or every row. Subclasses supply the empty instance, the
 * column list and the validator.
 */
package eco.archivecms.global.utils.excel.reader;

import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.utils.excel.ExcelFieldBinder;
import eco.archivecms.global.utils.excel.handler.ExcelErrorHandler;
import eco.archivecms.global.utils.excel.model.ExcelCellError;
import eco.archivecms.global.utils.excel.model.ExcelCellMeta;
import eco.archivecms.global.utils.excel.model.ExcelReadResult;
import eco.archivecms.global.utils.excel.model.RowIndexed;
import eco.archivecms.global.utils.excel.validator.ExcelValidator;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * Reads the first sheet of an upload into one T per row. Row 0 is the header; rows whose mapped
 * cells are all blank are skipped. Each mapped cell is validated, then bound with
 * ExcelFieldBinder; the result holds either every row or only the cell errors.
 *
 * @param <T> row type, its fields carry @ExcelReadColumn
 * @param <A> extra parameters for the validator
 */
@Slf4j
public abstract class RecordExcelReader<T extends RowIndexed, A> {

    /**
     * Data starts after this many rows, and rowIndex stays the sheet's own index, so the first
     * data row is 1.
     */
    private static final int HEADER_ROW_COUNT = 1;

    private A addParams;

    protected abstract T createEmptyInstance();

    protected abstract List<ExcelCellMeta> columnInfos();

    protected abstract ExcelValidator validator();

    protected A getAddParams() {
        return addParams;
    }

    /**
     * A null or empty file throws before any parsing; IOException from opening or reading the
     * workbook reaches the caller.
     */
    public ExcelReadResult<List<T>> readAndCheck(MultipartFile file) throws IOException {
        if (file == null || file.isEmpty()) {
            throw new CustomIllegalArgumentException("엑셀 파일이 없습니다.");
        }

        List<ExcelCellMeta> columnInfos = columnInfos();
        ExcelErrorHandler errorHandler = new ExcelErrorHandler();
        List<T> dataList = new ArrayList<>();

        // WorkbookFactory works out the format (xls or xlsx) from the content, and both resources
        // close before the result is built.
        try (InputStream in = file.getInputStream(); Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            // getLastRowNum is 0-based and inclusive, hence <=; a sheet with only a header never
            // enters the loop and yields Success with an empty list.
            for (int rowIndex = HEADER_ROW_COUNT; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
                Row row = sheet.getRow(rowIndex);
                // Rows that don't exist in the sheet count as blank, as do rows whose content sits
                // only in unmapped columns.
                if (isBlankRow(row, columnInfos)) {
                    continue;
                }
                // Rows with errors are still added, but the whole list is dropped below if any
                // error was recorded.
                dataList.add(parseRow(row, rowIndex, columnInfos, errorHandler));
            }
        }

        // For example, with five data rows and one bad cell in row 3, the caller gets only that
        // single error and none of the rows.
        if (errorHandler.hasErrors()) {
            return new ExcelReadResult.Failure<>(errorHandler.getErrors());
        }
        return new ExcelReadResult.Success<>(dataList);
    }

    protected T parseRow(Row row, int rowIndex, List<ExcelCellMeta> columnInfos, ExcelErrorHandler errorHandler) {
        T dto = createEmptyInstance();
        // The validator is fetched once per row and reused for each column of that row.
        ExcelValidator validator = validator();

        for (ExcelCellMeta meta : columnInfos) {
            int columnIndex = meta.columnIndex();
            // The cell is null when it doesn't exist, so validators and bindValue must accept
            // null.
            Cell cell = row.getCell(columnIndex);
            try {
                Optional<ExcelCellError> error = validator.validate(cell, meta, rowIndex, columnIndex);
                if (error.isPresent()) {
                    errorHandler.add(error.get());
                    // A failed cell leaves its field unset, and the later columns are still
                    // checked, so one row can report several errors.
                    continue;
                }
                bindValue(cell, meta, dto);
            } catch (RuntimeException e) {
                log.debug("엑셀 셀 처리 실패 row : {}, column : {}", rowIndex, columnIndex, e);
                errorHandler.add(new ExcelCellError(rowIndex, columnIndex, null, meta.headerName(),
                        ExcelCellUtils.getString(cell), "형식이 맞지 않습니다."));
            }
        }

        // Set after all columns, with the sheet index (header is 0), so later messages can point
        // back at the spreadsheet row.
        dto.setRowIndex(rowIndex);
        return dto;
    }

    /**
     * A date-formatted number is given to the binder as date text in the column's format, not as
     * its day serial; blank cells leave the field unset.
     */
    protected void bindValue(Cell cell, ExcelCellMeta meta, T dto) {
        String value;
        // Only a plain numeric cell takes this path; a formula whose cached result is a date goes
        // to getString and comes out as yyyy-MM-dd whatever the column's dateFormat is.
        if (cell != null && cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
            String pattern = meta.dateFormat() != null ? meta.dateFormat() : "yyyy-MM-dd";
            // A new SimpleDateFormat per call, because that class keeps mutable state; the pattern
            // is the column's dateFormat or yyyy-MM-dd.
            value = new SimpleDateFormat(pattern).format(cell.getDateCellValue());
        } else {
            value = ExcelCellUtils.getString(cell);
        }

        // A blank value returns early, so the field keeps whatever createEmptyInstance gave it.
        if (value == null || value.isBlank()) {
            return;
        }
        ExcelFieldBinder.bind(dto, meta, value);
    }

    /**
     * Uses the same getString text as binding, so a blank cell ("") or whitespace-only text counts
     * as empty.
     */
    private boolean isBlankRow(Row row, List<ExcelCellMeta> columnInfos) {
        if (row == null) {
            return true;
        }
        for (ExcelCellMeta meta : columnInfos) {
            String value = ExcelCellUtils.getString(row.getCell(meta.columnIndex()));
            if (value != null && !value.isBlank()) {
                return false;
            }
        }
        return true;
    }
}
