/*
 * Carries a rename run's outcome: success flag, message, processed and failure counts, and lists
 * of failed folder names.
 */
package eco.archivecms.domain.file.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RenameResultDto {

    public boolean success;
    public String message;
    public int thumbnailProcessed;
    public int pieceProcessed;
    public int thumbnailFailureCount;      // 개별 실패 개수
    public int pieceFailureCount;          // 개별 실패 개수
    public int pieceFoldersNotInExcelCount;
    public List<String> thumbnailFailures;  // 개별 폴더명
    public List<String> pieceFailures;      // 개별 폴더명
    /**
     * Private, unlike the rest, so only Lombok's generated getter and setter reach it.
     */
    private List<String> pieceFoldersNotInExcel;
}
