package eco.archivecms.global.utils.excel.model;

import org.apache.poi.ss.util.CellReference;

/**
 * One cell error. rowIndex is the 0-based sheet row (the header is row 0); a null cellRef is
 * filled from rowIndex and columnIndex, e.g. "C2".
 */
public record ExcelCellError(int rowIndex,
                             int columnIndex,
                             String cellRef,
                             String headerName,
                             String value,
                             String message) {

    public ExcelCellError {
        if (cellRef == null) {
            cellRef = toCellRef(rowIndex, columnIndex);
        }
    }

    public static String toCellRef(int rowIndex, int columnIndex) {
        return new CellReference(rowIndex, columnIndex).formatAsString(false);
    }
}
