/*
 * Writes records to a sheet by reflection. columnFields picks the @ExcelColumn fields of the data
 * class, and drawHeader writes their header names into row 0. drawBody appends one row per record
 * after the sheet's existing rows, with column i holding field i. Both methods rebuild the field
 * list from the same class in the same order, so header and body columns line up. Calling
 * drawHeader first puts the records from row 1 on.
 */
package eco.archivecms.global.utils.excel.workbook;

import eco.archivecms.global.utils.excel.annotation.ExcelColumn;
import eco.archivecms.global.utils.excel.model.AbstractExcelWrite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.springframework.stereotype.Component;

/**
 * Writes the @ExcelColumn fields of the data class, sorted by order (ties keep declaration
 * order): a header row on a new sheet, then one row per record below the last row.
 */
@Component
public class ExcelWorkBookBuilder extends WorkBookBuilder {

    @Override
    public void drawHeader(Sheet sheet, AbstractExcelWrite<?> writeInfo) {
        // getDeclaredFields means only fields declared on the data class itself become columns;
        // inherited fields are not written.
        List<Field> fields = columnFields(writeInfo.getDataClass());
        Row header = sheet.createRow(0);
        for (int i = 0; i < fields.size(); i++) {
            header.createCell(i).setCellValue(fields.get(i).getAnnotation(ExcelColumn.class).headerName());
        }
    }

    @Override
    public void drawBody(Sheet sheet, AbstractExcelWrite<?> writeInfo) {
        List<Field> fields = columnFields(writeInfo.getDataClass());
        // An empty sheet starts at row 0; otherwise records go right after the last row, e.g.
        // after a header in row 0 the first record goes to row 1.
        int rowNum = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;

        for (Object data : writeInfo.getDataList()) {
            Row row = sheet.createRow(rowNum++);
            for (int i = 0; i < fields.size(); i++) {
                setCellValue(row.createCell(i), readField(fields.get(i), data));
            }
        }
    }

    private static List<Field> columnFields(Class<?> dataClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : dataClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(ExcelColumn.class)) {
                // Lets readField read private fields.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        // List.sort is stable, so equal orders keep the declaration order.
        fields.sort(Comparator.comparingInt(f -> f.getAnnotation(ExcelColumn.class).order()));
        return fields;
    }

    /**
     * An IllegalAccessException becomes unchecked, with the field name in the message.
     */
    private static Object readField(Field field, Object data) {
        try {
            return field.get(data);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("엑셀 컬럼 값을 읽을 수 없습니다: " + field.getName(), e);
        }
    }

    /**
     * Null becomes empty text, and any Number is written as a numeric cell through double (a Long
     * above 2^53 loses precision); every other type is written as text from String.valueOf.
     */
    private static void setCellValue(Cell cell, Object value) {
        if (value == null) {
            cell.setCellValue("");
        } else if (value instanceof Number number) {
            cell.setCellValue(number.doubleValue());
        } else {
            cell.setCellValue(String.valueOf(value));
        }
    }
}
