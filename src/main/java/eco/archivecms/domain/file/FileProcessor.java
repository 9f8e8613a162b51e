/*
 * Renames thumbnail and attachment files in place to random 32-hex-character names and records
 * each move as a Metadata entry. Case 1 looks for an image per temp id in one flat folder; case 2
 * walks one subfolder per temp id and numbers its files from 1 in sorted order. Both first check
 * the mapping's temp ids against the disk, log the absent ones to stderr, and then act only on
 * those found. An IOException from a move leaves the entries for earlier moves in the caller's
 * list so they can be undone.
 */
package eco.archivecms.domain.file;

import eco.archivecms.domain.file.model.Metadata;
import eco.archivecms.global.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Renames uploaded files to random UUID names in their current folder and adds one Metadata per
 * moved file to the given list as each move succeeds, then returns it. These are used for the DB
 * writes, the CSV output and, after a failure, restoring the names.
 */
public class FileProcessor {

    public static List<Metadata> renameCase1FilesToUuidInPlace(File sourceDir, Map<String, String> mapping, List<Metadata> result) throws IOException {

        // ✅ 대표이미지 존재 여부 먼저 확인
        Set<String> tempIds = mapping.keySet();
        Set<String> existingTempIds = new HashSet<>();
        List<String> missing = new ArrayList<>();

        for (String tempId : tempIds) {
            File jpg = new File(sourceDir, tempId + ".jpg");
            File png = new File(sourceDir, tempId + ".png");
            File bmp = new File(sourceDir, tempId + ".bmp");
            File gif = new File(sourceDir, tempId + ".gif");
            // Only these four lowercase extensions make a temp id count as present for case 1.
            if (!jpg.exists() && !png.exists() && !bmp.exists() && !gif.exists()) {
                missing.add(tempId);
            } else {
                existingTempIds.add(tempId);
            }
        }

        if (!missing.isEmpty()) {
            System.err.println("❌ [대표이미지 누락] 이미지 없음: " + String.join(", ", missing));
        }

        // ✅ 존재하는 파일들만 처리
        for (File file : Objects.requireNonNull(sourceDir.listFiles(File::isFile))) {
            // Every file whose base name is a present temp id is renamed, so "12.jpg" and "12.png"
            // both move and both become case 1 entries with fileOrder 0.
            String tempId = getNameWithoutExt(file.getName());

            if (!existingTempIds.contains(tempId)) continue;

            String contentKey = mapping.get(tempId);
            if (contentKey == null) continue;

            String ext = getExtension(file.getName());
            String uuid = UUID.randomUUID().toString().replace("-", "");
            // Mime type and size are read before the move, because `file` keeps naming the old
            // path and would report a length of 0 afterward.
            String mime = getMime(file);
            long size = file.length();

            File renamed = new File(sourceDir, uuid + "." + ext);
            // REPLACE_EXISTING means an existing file with the new name is overwritten rather than
            // failing the move.
            Files.move(file.toPath(), renamed.toPath(), StandardCopyOption.REPLACE_EXISTING);

            Metadata m = new Metadata();
            m.archiveItemCode = contentKey;
            m.fileOrder = 0;
            // The name comes from the pre-move File, and the service later joins it with fileExt
            // to restore the original path.
            m.fileOriginalName = FileUtils.getOriginalFileNameExcludingExtension(file.getName());
            m.saveUuid = uuid;
            m.fileExt = ext;
            m.mimeType = mime;
            m.fileSize = size;

            result.add(m);
        }

        return result;
    }

    public static List<Metadata> renameCase2FilesToUuidInPlace(File pieceDir, Map<String, String> mapping, List<Metadata> result) throws IOException {

        // ✅ 첨부파일 폴더 존재 여부 확인 및 누락 로그
        Set<String> tempIds = mapping.keySet();
        Set<String> existingTempIds = new HashSet<>();
        List<String> missing = new ArrayList<>();

        for (String tempId : tempIds) {
            File folder = new File(pieceDir, tempId);
            // A plain file named after the temp id counts as missing, because only a directory
            // qualifies.
            if (!folder.exists() || !folder.isDirectory()) {
                missing.add(tempId);
            } else {
                existingTempIds.add(tempId);
            }
        }

        if (!missing.isEmpty()) {
            System.err.println("❌ [첨부파일 누락] 폴더 없음: " + String.join(", ", missing));
        }

        // ✅ 존재하는 폴더들만 처리
        for (File folder : Objects.requireNonNull(pieceDir.listFiles(File::isDirectory))) {
            String tempId = folder.getName();
            if (!existingTempIds.contains(tempId)) continue;

            String contentKey = mapping.get(tempId);
            if (contentKey == null) continue;

            File[] files = folder.listFiles(File::isFile);
            // A null listing or an empty folder adds no entries, so the service reports that temp
            // id as an attachment failure.
            if (files == null || files.length == 0) continue;

            // File sorts by pathname text, so "10.pdf" comes before "2.pdf" and gets fileOrder 1.
            Arrays.sort(files); // 파일 순서 유지

            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String ext = getExtension(file.getName());
                String uuid = UUID.randomUUID().toString().replace("-", "");
                String mime = getMime(file);
                long size = file.length();

                File renamed = new File(folder, uuid + "." + ext);
                Files.move(file.toPath(), renamed.toPath(), StandardCopyOption.REPLACE_EXISTING);

                Metadata m = new Metadata();
                m.archiveItemCode = contentKey;
                // fileOrder is 1-based within each folder; case 1 entries use 0.
                m.fileOrder = i + 1;
                m.fileOriginalName = FileUtils.getOriginalFileNameExcludingExtension(file.getName());
                m.saveUuid = uuid;
                m.fileExt = ext;
                m.mimeType = mime;
                m.fileSize = size;

                result.add(m);
            }
        }

        return result;
    }

    public static String getExtension(String filename) {
        int dot = filename.lastIndexOf(".");
        // With no dot the extension is empty, and the renamed file becomes "<uuid>." with a
        // trailing dot. For "archive.tar.gz" the extension is "gz".
        return dot == -1 ? "" : filename.substring(dot + 1);
    }

    public static String getNameWithoutExt(String filename) {
        int dot = filename.lastIndexOf(".");
        // "archive.tar.gz" gives "archive.tar", and a file named ".jpg" gives the empty temp id.
        return dot == -1 ? filename : filename.substring(0, dot);
    }

    public static String getMime(File file) throws IOException {
        // probeContentType returns null when it cannot tell the type, and that null is stored
        // unchanged.
        return Files.probeContentType(file.toPath());
    }
}
