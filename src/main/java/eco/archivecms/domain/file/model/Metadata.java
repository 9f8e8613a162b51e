/*
 * Holds one file's record in public fields and turns it into a CSV row.
 */
package eco.archivecms.domain.file.model;

import java.io.File;

public class Metadata {
    public String archiveItemCode;
    public int fileOrder;
    public String fileOriginalName;
    public String saveUuid;
    public String fileExt;
    public String mimeType;
    public long fileSize;
    public File file;

    /**
     * Seven columns in fixed order, numbers as decimal text; the file field is left out.
     */
    public String[] toCsvRow() {
        return new String[]{
            archiveItemCode,
            String.valueOf(fileOrder),
            fileOriginalName,
            saveUuid,
            fileExt,
            mimeType,
            String.valueOf(fileSize)
        };
    }
}
