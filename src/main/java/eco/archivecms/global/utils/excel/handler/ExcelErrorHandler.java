/*
 * Accumulates cell errors: add appends them in call order, and hasErrors tells whether any
 * arrived.
 */
package eco.archivecms.global.utils.excel.handler;

import eco.archivecms.global.utils.excel.model.ExcelCellError;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the cell errors of one sheet read.
 */
public class ExcelErrorHandler {

    private final List<ExcelCellError> errors = new ArrayList<>();

    public void add(ExcelCellError error) {
        errors.add(error);
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public List<ExcelCellError> getErrors() {
        // Returns the live list, not a copy, so a caller's changes affect this handler.
        return errors;
    }
}
