package eco.archivecms.domain.excel.model.upload.item;

import lombok.Getter;
import lombok.Setter;

/**
 * 아이템 업로드 후 각 아이템의 업로드 결과
 */
@Getter
@Setter
public class UploadItemResult {
    /**
     * Because success is a primitive boolean, Lombok names its getter isSuccess.
     */
    @Getter
    private boolean success;
    @Getter
    private String createdIdx;
    @Getter
    private Long tempNo;
    @Getter
    private int rowIndex;
    @Getter
    private String message;
}
