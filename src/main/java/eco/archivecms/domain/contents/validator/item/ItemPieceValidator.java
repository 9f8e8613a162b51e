/*
 * Checks one item piece request. A request without a file must carry a positive idx. A request
 * with a file is checked for size, for a content type on the block list, and for an extension in
 * one of the allowed media groups. The content type is first sniffed from the file's bytes and
 * falls back to the file name only when sniffing returns nothing. Errors are added to the
 * BindingResult under the field name file, and a read failure ends validation with a
 * RuntimeException.
 */
package eco.archivecms.domain.contents.validator.item;

import eco.archivecms.domain.common.type.Extensions;
import eco.archivecms.domain.contents.model.item.request.ItemPieceRequest;
import eco.archivecms.domain.contents.type.AttachFilePolicy;
import eco.archivecms.global.utils.file.FileValidator;
import eco.archivecms.global.utils.object.EcoStringUtil;
import eco.archivecms.global.utils.spring.BindingErrorUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FilenameUtils;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Component
@NoArgsConstructor
public class ItemPieceValidator implements Validator {

    @Override
    public boolean supports(@NonNull Class<?> clazz) {
        return ItemPieceRequest.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(@NonNull final Object target, @NonNull final Errors errors) {
        ItemPieceRequest itemPieceReqDto = (ItemPieceRequest) target;
        BindingResult bindingResult = (BindingResult) errors;

        // With no file, only idx is checked: a null, zero or negative idx adds an error, and any
        // positive value passes without further checks.
        if(itemPieceReqDto.getFile() == null) {
            if(itemPieceReqDto.getIdx() == null || itemPieceReqDto.getIdx() <= 0L) {
                BindingErrorUtil.addError(bindingResult, "file", "존재하지 않는 파일이 있습니다. (아이템 piece)");
            }
        } else {
            if(! (itemPieceReqDto.getFile() instanceof MultipartFile) ) {
                BindingErrorUtil.addError(bindingResult, "file", "파일이 아닙니다. (아이템 piece)");
            }

            // 최대 업로드 크기: 200MB
            MultipartFile mFile = (MultipartFile) itemPieceReqDto.getFile();
            // Size is compared strictly against ONE_MAX_FILE_SIZE, so a file exactly at the limit
            // passes; the message shows both sizes as formatted by EcoStringUtil.fileSizeToString.
            if (mFile.getSize() > AttachFilePolicy.ONE_MAX_FILE_SIZE) {
                String displaySize = EcoStringUtil.fileSizeToString(mFile.getSize());
                String message = "등록한 파일은 " + displaySize + " 입니다. (아이템 piece)";
                message += " 파일 사이즈는 " + EcoStringUtil.fileSizeToString(AttachFilePolicy.ONE_MAX_FILE_SIZE) + " 이하로 등록 가능합니다.";
                BindingErrorUtil.addError(bindingResult, "file", message);
            }

            // 업로드된 파일 내용을 통해 처리
            String contentType = null;
            String fileName = mFile.getOriginalFilename();

            // URLConnection.guessContentTypeFromStream needs a stream that supports mark and reset
            // to peek at the leading bytes, and the BufferedInputStream provides that;
            // try-with-resources closes it afterwards.
            try (InputStream in = new BufferedInputStream(mFile.getInputStream())) {
                contentType = URLConnection.guessContentTypeFromStream(in);
            } catch (IOException e) {
                log.info(" 파일 내용 읽기 실패 : {}", e.getMessage());
                // A read failure is not turned into a field error; it ends validation by throwing.
                throw new RuntimeException(e);
            }

            // Guessing from the name is used only when the bytes gave no type and a file name
            // exists, so contentType can still be null when it reaches the block check.
            if (contentType == null && fileName != null) {
                contentType = URLConnection.guessContentTypeFromName(fileName);
            }
            if (FileValidator.isBlockMimeType(contentType)) {
                String notValidFileInfo = fileName + "( " + contentType + " )";
                log.info("허용되지 않는 파일 형식입니다. {}", fileName);
                BindingErrorUtil.addError(bindingResult, "file", "허용되지 않는 파일 형식입니다. [ " + notValidFileInfo + " ]");
            }

            // 확장자
            String ext = FilenameUtils.getExtension(fileName);

            // The file passes if its extension belongs to at least one of these five groups; the
            // error below is added only when every check is false.
            boolean isImage = Extensions.Images.isImage(ext);
            boolean isDocs = Extensions.Docs.isDoc(ext);
            boolean isVideo = Extensions.Videos.isVideo(ext);
            boolean isAudio = Extensions.Audios.isAudio(ext);
            boolean is3D = Extensions.ThreeD.is3D(ext);

            if (!isImage && !isDocs && !isVideo && !isAudio && !is3D) {
                log.info("허용되지 않는 파일 확장자입니다. 확장자 : {}", ext);
                BindingErrorUtil.addError(bindingResult, "file", "허용되지 않는 파일 확장자입니다. (아이템 piece)");
            }

        }

    }
}
