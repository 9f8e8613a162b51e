/*
 * Returns a file bundled on the classpath as an attachment response, so the browser saves it under
 * a chosen name.
 */
package eco.archivecms.global.utils.file;

import eco.archivecms.global.exception.CustomNotfoundException;

import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class ResourceDownloadHelper {

    /**
     * Sends a classpath file as an attachment named downloadFileName (UTF-8 name).
     */
    public ResponseEntity<Resource> downloadFromClassPath(String classPath, String downloadFileName) {
        // The path is relative to the classpath root; the exists check turns a missing file into
        // CustomNotfoundException before a response is built.
        Resource resource = new ClassPathResource(classPath);
        if (!resource.exists()) {
            throw new CustomNotfoundException("파일을 찾을 수 없습니다.");
        }

        // Passing UTF-8 makes Spring write the RFC 5987 filename* form, so names such as Korean
        // ones survive; octet-stream keeps the browser from rendering the file.
        ContentDisposition disposition = ContentDisposition.attachment()
                .filename(downloadFileName, StandardCharsets.UTF_8)
                .build();
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, disposition.toString())
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .body(resource);
    }
}
