package eco.archivecms.global.utils.file;

import lombok.Builder;
import lombok.Getter;

/**
 * A stored upload: original name (with extension), extension, UUID it is stored under, type and
 * size in bytes.
 */
@Getter
@Builder
public class FileDto {

    private String fileName;
    private String fileExtension;
    private String uuid;
    private String contentType;
    private long fileSize;
}
