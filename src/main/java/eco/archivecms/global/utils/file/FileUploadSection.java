package eco.archivecms.global.utils.file;

import lombok.Getter;

/**
 * Folder of an upload under file.upload.path; the path ends with "/" so a file name can follow.
 */
@Getter
public enum FileUploadSection {

    THUMBNAIL("/thumbnail/"),
    PIECE("/piece/"),
    ;

    private final String dirPath;

    FileUploadSection(String dirPath) {
        this.dirPath = dirPath;
    }
}
