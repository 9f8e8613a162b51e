/*
 * Turns spreadsheet rows into ItemExcelRequest objects by giving RecordExcelReader three
 * item-specific pieces: the empty instance to fill, the column metadata resolved from
 * ItemExcelRequest, and a per-cell validator. Row parsing and value binding go to the base class
 * unchanged. The validator runs its checks in a fixed order (required, maximum length, date
 * format, pattern) and stops at the first failure. That failure comes back as an ExcelCellError,
 * and an empty Optional means the cell passed.
 */
package eco.archivecms.domain.excel.reader;

import eco.archivecms.domain.excel.model.upload.item.AddRequest;
import eco.archivecms.domain.excel.model.upload.item.ItemExcelRequest;
import eco.archivecms.global.utils.excel.handler.ExcelErrorHandler;
import eco.archivecms.global.utils.excel.handler.ExcelMetaResolver;
import eco.archivecms.global.utils.excel.model.ExcelCellError;
import eco.archivecms.global.utils.excel.model.ExcelCellMeta;
import eco.archivecms.global.utils.excel.reader.ExcelCellUtils;
import eco.archivecms.global.utils.excel.reader.RecordExcelReader;
import eco.archivecms.global.utils.excel.validator.ExcelValidator;
import eco.archivecms.global.utils.object.EcoStringUtil;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;

@Slf4j
public class ArchiveExcelReader extends RecordExcelReader<ItemExcelRequest, AddRequest> {

    @Override
    protected ItemExcelRequest createEmptyInstance() {
        return new ItemExcelRequest();
    }

    @Override
    protected List<ExcelCellMeta> columnInfos() {
        // Each ExcelCellMeta supplies the headerName, required flag, maxLength, dateFormat, regex
        // and multi-data flag that the validator below reads.
        return ExcelMetaResolver.resolveFrom(ItemExcelRequest.class);
    }

    @Override
    protected ItemExcelRequest parseRow(Row row, int rowIndex, List<ExcelCellMeta> columnInfos, ExcelErrorHandler errorHandler) {
        return super.parseRow(row, rowIndex, columnInfos, errorHandler);
    }

    @Override
    protected ExcelValidator validator() {
        // A new validator is built on each call, and as an inner class it can call this reader's
        // getAddParams.
        return new ItemExcelValidator();
    }

    /**
     * 엑셀 데이터에 대한 유효성 검사
     * 하드코딩된 필드에 대한 유효성 검사를 처리
     */
    private class ItemExcelValidator implements ExcelValidator {
        /**
         * Each section may return early. A missing required value gets no further checks, and a
         * BLANK or empty date cell returns before the pattern check.
         */
        @Override
        public Optional<ExcelCellError> validate(Cell cell, ExcelCellMeta meta, int rowIndex, int columnIndex) {
            AddRequest dto = getAddParams();
            // The caret separates values in a multi-data cell, and it is escaped because split
            // takes a regular expression, so "ab^cde" yields "ab" and "cde".
            String multiDataDelimiter = "\\^";
            log.debug("rol index : {}, columnIndex : {}", rowIndex, columnIndex);
            String cellRef = ExcelCellError.toCellRef(rowIndex, columnIndex);
            log.debug("cellRef : {}", cellRef);

            // Required field validation
            if (meta.required()) {
                String cellValue = ExcelCellUtils.getString(cell);
                // Null and empty both count as missing, and this check runs before all others.
                if (cellValue == null || EcoStringUtil.isEmpty(cellValue)) {
                    return Optional.of(createRequiredError(rowIndex, columnIndex, meta));
                }
            }

			/* Max length validation */
            if (cell != null && cell.getCellType() == CellType.STRING) {
                // Only text cells are length-checked, and a maxLength of zero or less means no
                // limit.
                String cellValue = ExcelCellUtils.getString(cell);

                if (meta.isMultiData()) {
                    // Each part is checked on its own: with maxLength 5, "abc^defghi" gives "abc"
                    // and "defghi", and the six-character part triggers the error.
                    String[] cellValues = cellValue.split(multiDataDelimiter);
                    for (String val : cellValues) {
                        if (val.length() > meta.maxLength() && meta.maxLength() > 0) {
                            return Optional.of(createMaxLengthError(rowIndex, columnIndex, meta));
                        }
                    }
                } else {
					/* isMultivalue == false */
                    if (cellValue.length() > meta.maxLength() && meta.maxLength() > 0) {
                        return Optional.of(createMaxLengthError(rowIndex, columnIndex, meta));
                    }
                }

            }

            // Date format validation
            if (meta.dateFormat() != null && cell != null) {
                CellType cellType = cell.getCellType();

                // 셀이 공백인 경우 그냥 pass
                if (cellType == CellType.BLANK) {
                    return Optional.empty();
                }

                String cellValue;
                if (cellType == CellType.STRING) {
                    cellValue = ExcelCellUtils.getString(cell);
                } else if (cellType == CellType.NUMERIC) {
                    // 엑셀 날짜 포함시 날짜만 추출
                    if (DateUtil.isCellDateFormatted(cell)) {
                        Date dateValue = cell.getDateCellValue();
                        // A real date is formatted with the column's own pattern, so the parse
                        // below accepts it.
                        SimpleDateFormat sdf = new SimpleDateFormat(meta.dateFormat());
                        cellValue = sdf.format(dateValue);
                    } else {
                        // 엑셀의 날짜 타입이 아닌 경우  .(닷) 앞의 날짜부분만 추출
                        cellValue = ExcelCellUtils.getString(cell);
                        // Keeps only the text before a dot, so "20200101.0" becomes "20200101".
                        if (cellValue.contains(".")) {
                            cellValue = cellValue.split("\\.")[0];
                            log.debug("date format : {}, cellValue : {}", meta.dateFormat(), cellValue);
                        }

                    }
                } else {
                    log.debug("cellType : {}, cellValue : {}", cellType, cell);
                    // Any other type, such as BOOLEAN or FORMULA, is rejected with an empty value
                    // in the error.
                    return Optional.of(new ExcelCellError(rowIndex, columnIndex, cellRef, meta.headerName(), "", "날짜 형식이 맞지 않습니다."));
                }

				/* if data is null, pass */
                if (EcoStringUtil.isEmpty(cellValue)) {
                    return Optional.empty();
                }

				/* if data is not null, check date format */
                try {
                    // 년도만 있는 경우 "-01-01"를 append해서 날짜 형식으로 변환
                    if (cellValue.length() == 4) {
                        // Any four-character value is padded, so "2020" becomes "2020-01-01",
                        // which parses only under a pattern of that shape such as yyyy-MM-dd.
                        cellValue += "-01-01";
                    }

                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern(meta.dateFormat());
                    // The parsed date is discarded, because parsing only has to prove the text
                    // fits. Any exception, including one from an invalid pattern, becomes a date
                    // error carrying the padded value.
                    LocalDate.parse(cellValue, formatter);
                } catch (Exception e) {
                    log.error("날짜 형식 오류 : {}, meta.dateFormat : {}", cellValue, meta.dateFormat(), e);
                    return Optional.of(new ExcelCellError(rowIndex, columnIndex, cellRef, meta.headerName(), cellValue, "날짜 형식이 맞지 않습니다."));
                }


            }

            // Regex validation
            if (meta.regex() != null && cell != null && !ExcelCellUtils.getString(cell).isEmpty()) {
                // String.matches needs the whole value to match. Short-circuit evaluation
                // null-checks cell before getString is called.
                String cellValue = ExcelCellUtils.getString(cell);

                if (meta.isMultiData()) {
                    String[] cellValues = cellValue.split(multiDataDelimiter);
                    for (String val : cellValues) {
                        if (!val.matches(meta.regex())) {
                            // Reports the failing part, not the whole cell.
                            return Optional.of(new ExcelCellError(rowIndex, columnIndex, cellRef, meta.headerName(), val, "형식이 맞지 않습니다."));

                        }
                    }
                } else {
                    if (!cellValue.matches(meta.regex())) {
                        return Optional.of(new ExcelCellError(rowIndex, columnIndex, cellRef, meta.headerName(), cellValue, "형식이 맞지 않습니다."));
                    }
                }
            }

            return Optional.empty();
        }
    }

    @Override
    protected void bindValue(Cell cell, ExcelCellMeta meta, ItemExcelRequest dto) {
        super.bindValue(cell, meta, dto);
    }

    /* Required field error constructor */
    private static ExcelCellError createRequiredError(int rowIndex, int columnIndex, ExcelCellMeta meta) {

        // Unlike the date and pattern errors, this one has a null cell reference and no value.
        return new ExcelCellError(rowIndex, columnIndex, null, meta.headerName(), "", "필수값입니다.");
    }

    /* Max length error constructor */
    private static ExcelCellError createMaxLengthError(int rowIndex, int columnIndex, ExcelCellMeta meta) {

        return new ExcelCellError(rowIndex, columnIndex, null, meta.headerName(), "", "최대 길이를 초과했습니다.");
    }
}
