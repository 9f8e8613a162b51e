/*
 * Reads item-set rows into ItemSetExcelRequest, with ItemSetUploadReq as the extra parameters the
 * reader holds. The column layout is resolved from ItemSetExcelRequest. Each cell check is handed
 * to the validator of ArchiveExcelReader, so item-set cells follow the same per-cell rules as item
 * cells.
 */
package eco.archivecms.domain.excel.reader;

import eco.archivecms.domain.excel.model.upload.Itemset.ItemSetExcelRequest;
import eco.archivecms.domain.excel.model.upload.Itemset.ItemSetUploadReq;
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
public class ItemSetExcelReader extends RecordExcelReader<ItemSetExcelRequest, ItemSetUploadReq> {

    @Override
    protected List<ExcelCellMeta> columnInfos() {
        return ExcelMetaResolver.resolveFrom(ItemSetExcelRequest.class);
    }

    @Override
    protected ItemSetExcelRequest createEmptyInstance() {
        return new ItemSetExcelRequest();
    }

    @Override
    protected ExcelValidator validator() {
        return new ItemSetExcelValidator();
    }

    /**
     * Non-static so it can call the enclosing reader's getAddParams(). validator() builds a new
     * instance on each call, and each instance builds its own ArchiveExcelReader to get cellRules.
     */
    private class ItemSetExcelValidator implements ExcelValidator {
        /** The item reader's cell rules: required, max length, date, regex, each part of a multi-data cell. */
        private final ExcelValidator cellRules = new ArchiveExcelReader().validator();

        @Override
        public Optional<ExcelCellError> validate(Cell cell, ExcelCellMeta meta, int rowIndex, int columnIndex) {

            // 추가 파라미터 조회
            ItemSetUploadReq itemSetUploadReq = getAddParams();

            // The verdict comes only from cellRules, with the same cell, meta and indexes passed
            // through unchanged.
            return cellRules.validate(cell, meta, rowIndex, columnIndex);
        }
    }
}
