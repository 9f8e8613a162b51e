package eco.archivecms.domain.file;

import eco.archivecms.domain.file.model.Metadata;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

public class MetadataWriter {

    public static void writeCsv(File output, List<Metadata> list) throws Exception {
        // This overwrites the output file and writes it in the platform default charset.
        try (PrintWriter pw = new PrintWriter(output)) {
            pw.println("ARCHIVE_ITEM_CODE,FILE_ORDER,FILE_ORIGINAL_NAME,SAVE_UUID,FILE_EXT,MIME_TYPE,FILE_SIZE");

            for (Metadata m : list) {
                // Values are joined with commas as-is, with no quoting or escaping applied.
                pw.println(String.join(",", m.toCsvRow()));
            }
        }
    }
}
