/*
 * Writes one spreadsheet cell's text into a DTO field by reflection, converted to the field's
 * declared type. bind finds the field by the meta's field name, and convertToFieldType picks a
 * parser by type, first turning plain numbers into date text when the meta marks the column as a
 * string date. Any conversion failure surfaces as a RuntimeException naming the type or field and
 * the value.
 */
package eco.archivecms.global.utils.excel;

import eco.archivecms.global.utils.excel.model.ExcelCellMeta;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class ExcelFieldBinder {

    public static void bind(Object dto, ExcelCellMeta meta, String value) {
        try {
            // getDeclaredField searches only the DTO's own class, so a field inherited from a
            // superclass is not found and ends in the "필드 바인딩 실패" exception.
            Field field = dto.getClass().getDeclaredField(meta.fieldName());
            field.setAccessible(true);
            Object converted = convertToFieldType(field.getType(), value, meta);
            field.set(dto, converted);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException("필드 바인딩 실패: " + meta.fieldName(), e);
        }
    }

    private static Object convertToFieldType(Class<?> fieldType, String value, ExcelCellMeta meta) {
        // Null or blank text yields null, which overwrites a wrapper-typed field rather than
        // leaving its old value.
        if (value == null || value.isBlank()) return null;

        try {
            // 값이 숫자인 경우, 문자열 형식의 날짜로 변환
            if (meta.isStringDate() && isNumeric(value)) {
                // The rewritten text feeds every later branch, so under yyyy-MM-dd a String field
                // receives "1958-01-01" for "1958", and an error message shows the rewritten
                // value.
                value = convertNumericStringToDateString(value, meta);
            }

            if (fieldType == String.class) return value;
            if (fieldType == Integer.class || fieldType == int.class) return Integer.parseInt(value);
            if (fieldType == Long.class || fieldType == long.class) {
                // Everything after the first dot is dropped, not rounded: "12.9" becomes 12.
                if (value.contains(".")) {
                    return Long.parseLong(value.substring(0, value.indexOf(".")));
                }
                return Long.parseLong(value);
            }
            if (fieldType == Boolean.class || fieldType == boolean.class) return Boolean.parseBoolean(value);
            if (fieldType == Double.class || fieldType == double.class) return Double.parseDouble(value);
            if (fieldType == LocalDate.class) return parseLocalDate(value, meta);
            if (fieldType == Date.class) return parseDate(value, meta);
            if (fieldType.isEnum()) return parseEnum(fieldType, value);

            return value;

        } catch (Exception e) {
            throw new RuntimeException("타입 변환 실패: " + fieldType.getSimpleName() + ", 값: " + value, e);
        }
    }

    private static String convertNumericStringToDateString(String value, ExcelCellMeta meta) {
        double numericValue = Double.parseDouble(value);
        LocalDate date;

        // A whole number of up to four digits is read as a year: "1958" or "1958.0" gives
        // 1958-01-01. A larger one, or a value with a fraction, is treated as a day serial.
        if (numericValue % 1 == 0 && numericValue < 10000) {  // 1958.0 같은 경우
            int year = (int) numericValue;
            date = LocalDate.of(year, 1, 1); // 기본적으로 1월 1일 처리
        } else {  // 엑셀 일수 형식일 경우
            // The fraction is cut off before counting: 60 gives 1900-02-28, and 45.5 gives
            // 1900-02-13.
            date = LocalDate.of(1900, 1, 1).plusDays((long) numericValue - 2);
        }

        // 날짜를 지정된 형식으로 변환
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(meta.dateFormat());
        return date.format(formatter);
    }

    
    private static boolean isNumeric(String value) {
        // Only unsigned digits with an optional dotted fraction match; "-3", "1e5" and " 12" stay
        // as text.
        return value.matches("\\d+(\\.\\d+)?");
    }

    private static LocalDate parseLocalDate(String value, ExcelCellMeta meta) {
        try {
            // Here a whole number is a day serial too, so 32 gives 1900-01-31, unless its digits
            // have the shape of the dateFormat, as 20240305 has for yyyyMMdd: that is date text.
            if (value.matches("\\d+(\\.\\d+)?") && (meta.dateFormat() == null
                    || !value.matches(meta.dateFormat().replaceAll("[A-Za-z]", "\\\\d")))) {
                double numericValue = Double.parseDouble(value);
                return LocalDate.of(1900, 1, 1).plusDays((long) numericValue - 2);
            } else if (meta.dateFormat() != null) {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(meta.dateFormat());
                return LocalDate.parse(value, formatter);
            } else {
                return LocalDate.parse(value);
            }
        } catch (Exception e) {
            // convertToFieldType catches this and wraps it again, so callers see "타입 변환 실패" with
            // this exception as its cause.
            throw new RuntimeException("LocalDate 변환 실패: 값=" + value + ", 형식=" + meta.dateFormat(), e);
        }
    }



    private static Date parseDate(String value, ExcelCellMeta meta) throws Exception {
        if (meta.dateFormat() != null) {
            // Numeric serials are not handled for Date fields; the text must match dateFormat.
            SimpleDateFormat sdf = new SimpleDateFormat(meta.dateFormat());
            return sdf.parse(value);
        } else {
            throw new IllegalArgumentException("Date 필드는 dateFormat이 지정되어야 합니다.");
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Enum<E>> E parseEnum(Class<?> fieldType, String value) {
        Class<E> enumType = (Class<E>) fieldType;
        // Lookup is by constant name after trimming and upper-casing, so " active" finds ACTIVE;
        // an unknown name throws IllegalArgumentException, wrapped by the caller.
        return Enum.valueOf(enumType, value.trim().toUpperCase());
    }
}
