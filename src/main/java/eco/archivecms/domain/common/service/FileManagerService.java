/*
 * Stores, copies and deletes files on local disk under a per-section folder below the configured
 * upload root. Uploads get a random stored name, and deletion finds the file again from uuid and
 * section alone, so the caller must keep both.
 */
package eco.archivecms.domain.common.service;

import eco.archivecms.global.utils.file.FileDto;
import eco.archivecms.global.utils.file.FileUploadSection;
import eco.archivecms.global.utils.file.FileUtils;
import eco.archivecms.global.utils.spring.EnvironmentUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stores uploads as file.upload.path + section folder + "uuid.ext" (uuid without dashes).
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class FileManagerService {

    private final EnvironmentUtil env;

    /**
     * Saves the file without checking its type (the caller validates).
     */
    public FileDto uploadSingleFileNotCheckValid(MultipartFile file, FileUploadSection section) {
        String originalName = file.getOriginalFilename();
        String ext = FileUtils.getExtension(originalName);
        // A random UUID without its four dashes leaves 32 hex characters, which become the stored
        // base name.
        String uuid = UUID.randomUUID().toString().replace("-", "");

        Path dir = sectionDir(section);
        try {
            // Creates missing parent folders and does nothing if the folder already exists, so the
            // first upload to a section works.
            Files.createDirectories(dir);
            file.transferTo(dir.resolve(storedName(uuid, ext)));
        } catch (IOException e) {
            throw new UncheckedIOException("파일 저장 실패: " + originalName, e);
        }

        return FileDto.builder()
                .fileName(originalName)
                .fileExtension(ext)
                .uuid(uuid)
                .contentType(file.getContentType())
                .fileSize(file.getSize())
                .build();
    }

    /** Copies a file, creating the target folder and replacing an existing target. */
    public void copy(String srcAbsPath, String destAbsPath) throws IOException {
        Path dest = Paths.get(destAbsPath);
        // getParent is null when the destination has no folder part, as with a bare name like
        // a.jpg, and then no folder is created.
        if (dest.getParent() != null) {
            Files.createDirectories(dest.getParent());
        }
        Files.copy(Paths.get(srcAbsPath), dest, StandardCopyOption.REPLACE_EXISTING);
    }

    public void delete(String absPath) throws IOException {
        Files.deleteIfExists(Paths.get(absPath));
    }

    /** Deletes the file stored under uuid in the section folder, whatever its extension. */
    public void deleteFileByUuid(String uuid, FileUploadSection section) {
        Path dir = sectionDir(section);
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, uuid + "*")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                // The glob uuid* also matches longer names: for uuid abc it returns abcd.png,
                // which this check skips, while abc and abc.jpg are deleted.
                if (name.equals(uuid) || name.startsWith(uuid + ".")) {
                    Files.deleteIfExists(file);
                }
            }
        } catch (IOException e) {
            log.error("파일 삭제 실패: {}", uuid, e);
            throw new UncheckedIOException("파일 삭제 실패: " + uuid, e);
        }
    }

    private Path sectionDir(FileUploadSection section) {
        // Plain string concatenation, so any path separator between root and section folder must
        // come from those two values.
        return Paths.get(env.getFileUploadRootDir() + section.getDirPath());
    }

    private static String storedName(String uuid, String ext) {
        // With no extension the file is stored under the bare uuid, e.g. ab12 instead of ab12.pdf.
        return ext == null || ext.isEmpty() ? uuid : uuid + "." + ext;
    }
}
