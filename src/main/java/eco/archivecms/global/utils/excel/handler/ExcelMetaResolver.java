/*
 * Turns a class's @ExcelReadColumn fields into ExcelCellMeta entries ordered by column index.
 */
package eco.archivecms.global.utils.excel.handler;

import eco.archivecms.global.utils.excel.annotation.ExcelReadColumn;
import eco.archivecms.global.utils.excel.model.ExcelCellMeta;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ExcelMetaResolver {

    private ExcelMetaResolver() {
    }

    /**
     * The @ExcelReadColumn fields declared on the class itself (as ExcelFieldBinder finds them),
     * sorted by column index.
     */
    public static List<ExcelCellMeta> resolveFrom(Class<?> type) {
        List<ExcelCellMeta> metas = new ArrayList<>();
        // getDeclaredFields skips inherited fields, so annotated fields on a superclass are not
        // read.
        for (Field field : type.getDeclaredFields()) {
            ExcelReadColumn column = field.getAnnotation(ExcelReadColumn.class);
            if (column != null) {
                metas.add(ExcelCellMeta.of(field, column));
            }
        }
        // The sort is stable, so fields with the same column index keep the order
        // getDeclaredFields returns, which the JVM does not promise to be declaration order.
        metas.sort(Comparator.comparingInt(ExcelCellMeta::columnIndex));
        return metas;
    }
}
