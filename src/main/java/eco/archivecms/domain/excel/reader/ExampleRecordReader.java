/*
 * Sets up the generic record reader to read rows into ItemExcelRequest, with NoClass as the
 * extra-parameter type. The columns come from ItemExcelRequest's metadata, and each cell passes
 * through a validator that only logs.
 */
package eco.archivecms.domain.excel.reader;

import com.fasterxml.jackson.databind.annotation.NoClass;

import eco.archivecms.domain.excel.model.upload.item.ItemExcelRequest;
import eco.archivecms.global.utils.excel.handler.ExcelMetaResolver;
import eco.archivecms.global.utils.excel.model.ExcelCellError;
import eco.archivecms.global.utils.excel.model.ExcelCellMeta;
import eco.archivecms.global.utils.excel.reader.RecordExcelReader;
import eco.archivecms.global.utils.excel.validator.ExcelValidator;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.poi.ss.usermodel.Cell;

@Slf4j
public class ExampleRecordReader extends RecordExcelReader<ItemExcelRequest, NoClass> {

    @Override
    protected List<ExcelCellMeta> columnInfos() {
        return ExcelMetaResolver.resolveFrom(ItemExcelRequest.class);
    }

    @Override
    protected ItemExcelRequest createEmptyInstance() {
        return new ItemExcelRequest();
    }

    @Override
    protected ExcelValidator validator() {
        return new SampleExcelValidator();
    }

    /**
     * Returns Optional.empty() for every cell, so this reader never reports a cell error. It only
     * writes the cell, its meta, its required flag and its position to the debug log.
     */
    private static class SampleExcelValidator implements ExcelValidator {
        @Override
        public Optional<ExcelCellError> validate(Cell cell, ExcelCellMeta meta, int rowIndex, int columnIndex) {
            log.debug("cell : {}, meta : {}, rowIndex : {}, columnIndex : {}", cell, meta, rowIndex, columnIndex);
            log.debug(" is required : {}", meta.required());
            return Optional.empty();
        }
    }
}
