/*
 * Writes a Metadata list as a CSV with a fixed header and one row per entry; the service calls it
 * only after all database writes succeed.
 */
package eco.archivecms.domain.file;

import eco.archivecms.domain.file.model.Metadata;

import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MetadataWriter {

    public static void writeCsv(File output, List<Metadata> list) throws Exception {
        // PrintWriter(File) creates or truncates the file and uses the platform default charset.
        try (PrintWriter pw = new PrintWriter(output)) {
            pw.println("ARCHIVE_ITEM_CODE,FILE_ORDER,FILE_ORIGINAL_NAME,SAVE_UUID,FILE_EXT,MIME_TYPE,FILE_SIZE");

            for (Metadata m : list) {
                // A value holding a comma, quote or line break is quoted, with its quotes doubled.
                pw.println(Arrays.stream(m.toCsvRow()).map(MetadataWriter::quote).collect(Collectors.joining(",")));
            }
        }
    }

    private static String quote(String value) {
        // A null value is written as the literal text "null". The (?s) flag lets a value with a
        // line break match, so it gets quoted.
        if (value == null || !value.matches("(?s).*[\",\r\n].*")) return String.valueOf(value);
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }
}
