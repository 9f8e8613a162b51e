package eco.archivecms.global.utils.excel.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Result of reading a sheet: all rows, or the cell errors and no data.
 * JSON: {"valid":true,"data":...} or {"valid":false,"errors":[...]}.
 */
public sealed interface ExcelReadResult<T> permits ExcelReadResult.Success, ExcelReadResult.Failure {

    record Success<T>(T data) implements ExcelReadResult<T> {
        @JsonProperty("valid")
        public boolean valid() {
            return true;
        }
    }

    record Failure<T>(List<ExcelCellError> errors) implements ExcelReadResult<T> {
        @JsonProperty("valid")
        public boolean valid() {
            return false;
        }
    }
}
