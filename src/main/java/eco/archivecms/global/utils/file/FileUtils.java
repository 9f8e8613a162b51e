/*
 * Static helpers for stored files: wrapping an absolute path as a Spring Resource, splitting names
 * with commons-io FilenameUtils, and formatting byte counts for display.
 */
package eco.archivecms.global.utils.file;

import org.apache.commons.io.FilenameUtils;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class FileUtils {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtils() {
    }

    public static Resource getResource(String absolutePath) {
        // Creating a FileSystemResource does not check that the file exists; callers see that only
        // when they read it.
        return new FileSystemResource(absolutePath);
    }

    /** "photo.final.jpg" → "photo.final" */
    public static String getOriginalFileNameExcludingExtension(String fileName) {
        return FilenameUtils.removeExtension(fileName);
    }

    /** "photo.jpg" → "jpg"; "" when there is none */
    public static String getExtension(String fileName) {
        return FilenameUtils.getExtension(fileName);
    }

    /** 1536 → "1.5 KB" */
    public static String getSizeForHuman(Long size) {
        // A null size gives "" instead of throwing.
        if (size == null) {
            return "";
        }
        double value = size;
        int unit = 0;
        // Divides by 1024 until below 1024 or at TB, e.g. 1536 → 1.5 in unit 1 → "1.5 KB"; sizes
        // under 1024 print as whole bytes such as "500 B", and the decimal separator follows the
        // default locale.
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format("%.1f %s", value, SIZE_UNITS[unit]);
    }
}
