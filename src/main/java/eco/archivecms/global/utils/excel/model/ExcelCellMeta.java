/*
 * Flat record of one upload column's rules, copied from its field and annotation so readers need
 * no reflection.
 */
package eco.archivecms.global.utils.excel.model;

import eco.archivecms.global.utils.excel.annotation.ExcelReadColumn;

import java.lang.reflect.Field;

/**
 * One @ExcelReadColumn field. regex and dateFormat are null when the annotation leaves them empty.
 */
public record ExcelCellMeta(String fieldName,
                            int columnIndex,
                            String headerName,
                            boolean required,
                            int maxLength,
                            String regex,
                            String dateFormat,
                            boolean isMultiData,
                            boolean isStringDate) {

    public static ExcelCellMeta of(Field field, ExcelReadColumn column) {
        return new ExcelCellMeta(field.getName(),
                column.columnIndex(),
                column.headerName(),
                column.required(),
                column.maxLength(),
                column.regex().isEmpty() ? null : column.regex(),
                column.dateFormat().isEmpty() ? null : column.dateFormat(),
                column.isMultiData(),
                column.isStringDate());
    }
}
