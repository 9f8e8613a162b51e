/*
 * Builds the two mapper DTOs from one Metadata entry: a thumbnail update DTO and an attachment
 * insert DTO. FileRenameService passes each of them to FileUploadMapper.
 */
package eco.archivecms.domain.file;

import eco.archivecms.domain.file.model.Case1Dto;
import eco.archivecms.domain.file.model.Case2Dto;
import eco.archivecms.domain.file.model.Metadata;

public class DtoConverter {

    public static Case1Dto toCase1Dto(Metadata m) {
        Case1Dto dto = new Case1Dto();
        dto.setArchiveItemCode(m.archiveItemCode);
        dto.setThumbnailFileName(removeExtension(m.fileOriginalName));
        dto.setThumbnailFileExt(m.fileExt);
        // A null saveUuid throws here. FileProcessor already stores dashless ids, so this replace
        // leaves its values as they are.
        dto.setThumbnailFileUuid(m.saveUuid.replace("-", ""));
        return dto;
    }

    public static Case2Dto toCase2Dto(Metadata m) {
        Case2Dto dto = new Case2Dto();
        dto.setArchiveItemCode(m.archiveItemCode);
        dto.setFileOrder(m.fileOrder);
        dto.setFileSize(m.fileSize);
        dto.setFileOriginalName(removeExtension(m.fileOriginalName));
        dto.setSaveUuid(m.saveUuid.replace("-", ""));
        dto.setFileExt(m.fileExt);
        dto.setMimeType(m.mimeType);
        // Every attachment inserted through this converter is marked open with "Y".
        dto.setServiceOpenYn("Y");
        return dto;
    }

    private static String removeExtension(String filename) {
        if (filename == null) return null;
        int idx = filename.lastIndexOf('.');
        // Requiring idx > 0 keeps names that start with a dot whole, so ".env" stays ".env" while
        // "a.b.jpg" becomes "a.b".
        return (idx > 0) ? filename.substring(0, idx) : filename;
    }
}
