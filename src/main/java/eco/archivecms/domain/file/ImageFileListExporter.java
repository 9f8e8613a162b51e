/*
 * Standalone program that lists the image files in one fixed thumbnail folder and writes their
 * base names to a text file, one per line.
 */
package eco.archivecms.domain.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ImageFileListExporter {

    public static void main(String[] args) throws IOException {
        File folder = new File("C:/Users/example/Desktop/type2/thumbnail");

        // 이미지 확장자 목록 필터링
        File[] files = folder.listFiles((dir, name) -> {
            // Matching ignores case, so ".JPG" counts, and it also accepts .jpeg and .webp, which
            // FileProcessor's case 1 does not look for.
            String lower = name.toLowerCase();
            return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") ||
                    lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
        });

        // listFiles returns null when the folder is missing or cannot be read, and that case ends
        // the program with the same message as an empty folder.
        if (files == null || files.length == 0) {
            System.out.println("이미지 파일이 없습니다.");
            return;
        }

        File output = new File("C:/Users/example/Desktop/type2/file_list.txt");
        // newBufferedWriter writes UTF-8 and truncates an existing output file.
        try (BufferedWriter writer = Files.newBufferedWriter(output.toPath())) {
            for (File file : files) {
                String nameWithoutExt = file.getName();
                int dotIndex = nameWithoutExt.lastIndexOf('.');
                // dotIndex > 0 strips only a real extension, so "1234.jpg" gives "1234" and
                // ".hidden.png" gives ".hidden".
                if (dotIndex > 0) {
                    nameWithoutExt = nameWithoutExt.substring(0, dotIndex);
                }
                writer.write(nameWithoutExt);
                writer.newLine();
            }
        }

        System.out.println("파일 목록을 출력했습니다: " + output.getAbsolutePath());
    }
}
