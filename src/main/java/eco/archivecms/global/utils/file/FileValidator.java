/*
 * Blocks uploads by their declared MIME type: isBlockMimeType normalises the header value and
 * looks it up in a fixed set of executable, script and web-document types.
 */
package eco.archivecms.global.utils.file;

import java.util.Locale;
import java.util.Set;

/**
 * Set.of throws IllegalArgumentException on a duplicate entry when the class loads, so a type
 * already listed must not be added again.
 */
public class FileValidator {

    /** 실행 파일, 스크립트, 웹 문서 */
    private static final Set<String> BLOCK_MIME_TYPES = Set.of(
            "application/x-msdownload",
            "application/x-msdos-program",
            "application/x-executable",
            "application/x-sh",
            "application/x-csh",
            "application/x-bat",
            "application/java-archive",
            "application/java-vm",
            "application/javascript",
            "application/x-javascript",
            "text/javascript",
            "text/html",
            "application/xhtml+xml",
            "application/x-httpd-php",
            "application/vnd.microsoft.portable-executable");

    private FileValidator() {
    }

    /** A null type is not blocked here; the extension checks decide then. */
    public static boolean isBlockMimeType(String contentType) {
        if (contentType == null) {
            return false;
        }
        // Drops parameters after ";" and folds case with Locale.ROOT, e.g. "Text/HTML;
        // charset=UTF-8" → "text/html", which then matches.
        String type = contentType.split(";")[0].trim().toLowerCase(Locale.ROOT);
        return BLOCK_MIME_TYPES.contains(type);
    }
}
