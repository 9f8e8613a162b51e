package eco.archivecms.domain.file;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads the temp number → archive item code mapping of a type folder (content_mapping.xlsx): first
 * sheet, a header row, then temp number in the first column and item code in the second.
 */
public class ExcelMappingLoader {

    public static Map<String, String> load(File xlsx) throws Exception {
        Map<String, String> mapping = new HashMap<>();
        DataFormatter formatter = new DataFormatter();

        try (Workbook workbook = WorkbookFactory.create(xlsx, null, true)) {
            Sheet sheet = workbook.getSheetAt(0);
            for (Row row : sheet) {
                if (row.getRowNum() == 0) continue; // 헤더
                String tempNo = formatter.formatCellValue(row.getCell(0)).trim();
                String archiveItemCode = formatter.formatCellValue(row.getCell(1)).trim();
                if (!tempNo.isEmpty() && !archiveItemCode.isEmpty()) {
                    mapping.put(tempNo, archiveItemCode);
                }
            }
        }
        return mapping;
    }
}
