package eco.archivecms.global.utils.excel.validator;

import eco.archivecms.global.utils.excel.model.ExcelCellError;
import eco.archivecms.global.utils.excel.model.ExcelCellMeta;

import java.util.Optional;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Checks one cell (null when the cell does not exist) and gives its error, if any.
 */
public interface ExcelValidator {

    Optional<ExcelCellError> validate(Cell cell, ExcelCellMeta meta, int rowIndex, int columnIndex);
}
