/*
 * Generic reader that turns spreadsheet rows into instances of whatever RowIndexed type it is
 * constructed with. It uses reflection to create each instance and resolves column metadata from
 * that same class. Parsing and binding go to RecordExcelReader unchanged. The validator checks
 * required, maximum length, date format and pattern rules in that order and returns the first
 * failure as an ExcelCellError. Its date check is stricter than simple trimming, because values
 * must already match the full pattern.
 */
package eco.archivecms.domain.excel.reader;

import eco.archivecms.domain.excel.model.upload.item.AddRequest;
import eco.archivecms.global.utils.excel.handler.ExcelErrorHandler;
import eco.archivecms.global.utils.excel.handler.ExcelMetaResolver;
import eco.archivecms.global.utils.excel.model.ExcelCellError;
import eco.archivecms.global.utils.excel.model.ExcelCellMeta;
import eco.archivecms.global.utils.excel.model.RowIndexed;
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
public class AuthorityExcelReader<T extends RowIndexed> extends RecordExcelReader<T, AddRequest> {

	/**
	 * Decides both the created objects and the column metadata, so one reader class serves any
	 * RowIndexed type.
	 */
	private final Class<T> type;

	public AuthorityExcelReader(Class<T> type) {
		this.type = type;
	}

	@Override
	protected T createEmptyInstance() {
		try {
			// Needs a no-argument constructor on type. A missing or inaccessible one, or an
			// exception thrown by it, surfaces as a RuntimeException naming the class.
			return type.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Failed to create instance of " + type.getName(), e);
		}
	}

	@Override
	protected List<ExcelCellMeta> columnInfos() {
		return ExcelMetaResolver.resolveFrom(type);
	}

	@Override
	protected T parseRow(Row row, int rowIndex, List<ExcelCellMeta> columnInfos, ExcelErrorHandler errorHandler) {
		return super.parseRow(row, rowIndex, columnInfos, errorHandler);
	}

	@Override
	protected ExcelValidator validator() {
		// Built fresh on each call, and as an inner class it shares getAddParams.
		return new AuthorityExcelValidator();
	}

	/**
	 * 엑셀 데이터에 대한 유효성 검사
	 * 하드코딩된 필드에 대한 유효성 검사를 처리
	 */
	private class AuthorityExcelValidator implements ExcelValidator {
		@Override
		public Optional<ExcelCellError> validate(Cell cell, ExcelCellMeta meta, int rowIndex, int columnIndex) {
			AddRequest dto = getAddParams();
			// Escaped because split takes a regular expression, so "a^b" yields "a" and "b".
			String multiDataDelimiter = "\\^";
			log.debug("rol index : {}, columnIndex : {}", rowIndex, columnIndex);
			String cellRef = ExcelCellError.toCellRef(rowIndex, columnIndex);
			log.debug("cellRef : {}", cellRef);

			// Required field validation
			if (meta.required()) {
				String cellValue = ExcelCellUtils.getString(cell);
				// Null and empty both count as missing, and returning here skips every later
				// check.
				if (cellValue == null || EcoStringUtil.isEmpty(cellValue)) {
					return Optional.of(createRequiredError(rowIndex, columnIndex, meta));
				}
			}

			/* Max length validation */
			if (cell != null && cell.getCellType() == CellType.STRING) {
				String cellValue = ExcelCellUtils.getString(cell);

				if (meta.isMultiData()) {
					String[] cellValues = cellValue.split(multiDataDelimiter);
					for (String val : cellValues) {
						// Each caret-separated part is measured on its own, and a maxLength at or
						// below zero means no limit.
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
					// Returning here also skips the pattern check for this cell.
					return Optional.empty();
				}

				// Only STRING cells and date-formatted NUMERIC cells are accepted. A plain number
				// such as 2020 gets a date error. There is no dot trimming or year padding, so the
				// text must match the full pattern.
				String cellValue;
				if (cellType == CellType.STRING) {
					cellValue = ExcelCellUtils.getString(cell);
				} else if (cellType == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
					Date dateValue = cell.getDateCellValue();
					SimpleDateFormat sdf = new SimpleDateFormat(meta.dateFormat());
					// Formatted with the column's own pattern, so the parse below accepts any real
					// date.
					cellValue = sdf.format(dateValue);
				} else {
					log.debug("cellType : {}, cellValue : {}", cellType, cell);
					return Optional.of(new ExcelCellError(rowIndex, columnIndex, cellRef, meta.headerName(), "", "날짜 형식이 맞지 않습니다."));
				}

				/* if data is null, pass */
				if (EcoStringUtil.isEmpty(cellValue)) {
					return Optional.empty();
				}

				/* check date format */
				try {
					DateTimeFormatter formatter = DateTimeFormatter.ofPattern(meta.dateFormat());
					// The result is discarded because only the fit matters. With pattern
					// yyyy-MM-dd, "2020-01-01" passes but "2020" fails, since no padding happens
					// here. Failures are logged at info level without the exception.
					LocalDate.parse(cellValue, formatter);
				} catch (Exception e) {
					log.info("is not date format : {}", cellValue);
					return Optional.of(new ExcelCellError(rowIndex, columnIndex, cellRef, meta.headerName(), cellValue, "날짜 형식이 맞지 않습니다."));
				}


			}

			// Regex validation
			if (meta.regex() != null && cell != null && !ExcelCellUtils.getString(cell).isEmpty()) {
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

			// Reached only when every applicable check has passed.
			return Optional.empty();
		}
	}

	@Override
	protected void bindValue(Cell cell, ExcelCellMeta meta, T dto) {
		super.bindValue(cell, meta, dto);
	}

	/* Required field error constructor */
	private static ExcelCellError createRequiredError(int rowIndex, int columnIndex, ExcelCellMeta meta) {

		// Built with a null cell reference and an empty value, unlike the date and pattern errors.
		return new ExcelCellError(rowIndex, columnIndex, null, meta.headerName(), "", "필수값입니다.");
	}

	/* Max length error constructor */
	private static ExcelCellError createMaxLengthError(int rowIndex, int columnIndex, ExcelCellMeta meta) {

		return new ExcelCellError(rowIndex, columnIndex, null, meta.headerName(), "", "최대 길이를 초과했습니다.");
	}
}
