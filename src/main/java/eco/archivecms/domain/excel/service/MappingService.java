/*
 * Attaches files from a server folder to items already registered, matching names to an item's
 * temporary number (tempNo) through findItemCodeByTempNo. mappingThumbnail treats each regular
 * file directly in the folder as the thumbnail of the item whose tempNo is the file name without
 * its extension. mappingAttachments treats each subfolder name as a tempNo and every regular file
 * inside it as an attachment of that item. Both methods work in two phases. First, copyUpload
 * moves each matched file into uploadPath under a random UUID name. Then the item rows are
 * updated, and only the DTOs whose database write affected a row are returned. Files or folders
 * with no matching item are left where they are.
 */
package eco.archivecms.domain.excel.service;

import eco.archivecms.domain.common.service.FileManagerService;
import eco.archivecms.domain.contents.mapper.ContentsItemMapper;
import eco.archivecms.domain.contents.model.item.request.ItemPieceRequest;
import eco.archivecms.domain.contents.model.item.request.ItemRequest;
import eco.archivecms.domain.excel.mapper.MappingMapper;
import eco.archivecms.domain.excel.model.mapping.MappingFileDto;
import eco.archivecms.domain.excel.model.mapping.ThumbnailDto;
import eco.archivecms.global.utils.file.FileUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * packageName    : eco.archivecms.domain.excel.service
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class MappingService {
    private final MappingMapper mappingMapper;
    private final ContentsItemMapper contentsItemMapper;
    private final FileManagerService fileManagerService;

    @Transactional
    public List<ThumbnailDto> mappingThumbnail(@NonNull String folderPath, @NonNull String uploadPath) {
        List<MappingFileDto> thumbnailFiles = new ArrayList<>();
        // 디렉토리 인스턴스 생성
        Path dirPath = Paths.get(folderPath);
        // Files.list returns only direct children, not nested ones. The try-with-resources closes
        // the directory stream.
        try (Stream<Path> stream = Files.list(dirPath)) {
            stream.forEach(filePath -> {
                if(Files.isRegularFile(filePath)) {
                    // 임시번호에 맞는 아이템이 없는 파일은 옮기지 않고 폴더에 남긴다
                    String tempNo = FileUtils.getOriginalFileNameExcludingExtension(filePath.getFileName().toString());
                    if (mappingMapper.findItemCodeByTempNo(tempNo) == null) {
                        log.warn("매핑된 itemCode 없음, tempNo: " + tempNo);
                        // This return exits only the lambda, so the loop skips this file and goes
                        // on to the next.
                        return;
                    }
                    MappingFileDto copiedFileDto = null;
                    try {
                        copiedFileDto = copyUpload(filePath.toAbsolutePath().toString(), uploadPath);
                        thumbnailFiles.add(copiedFileDto);
                    } catch (IOException ioException) {
                        log.error("파일 처리 실패: " + filePath.toAbsolutePath().toString(), ioException);
                        // This exception escapes forEach and is wrapped again by the outer catch.
                        // One unreadable file stops the whole mapping, and files moved before it
                        // are not moved back here.
                        throw new RuntimeException("파일 처리 실패", ioException);
                    }
                }
            });
        } catch (Exception e) {
            log.error("디렉토리 읽기 실패: " + folderPath, e);
            throw new RuntimeException("디렉토리 읽기 실패", e);
        }

        List<ThumbnailDto> thumbnails = new ArrayList<>();

        // 썸네일 파일 처리
        for (MappingFileDto fileDto : thumbnailFiles) {
            // copyUpload's pureFileName is the same extension-less name checked above, so the item
            // code is looked up a second time with the same key.
            String tempNo = fileDto.getPureFileName();
            String itemCode = mappingMapper.findItemCodeByTempNo(tempNo);

            if (itemCode != null) {
                ThumbnailDto thumbnailDto = ThumbnailDto.of(fileDto, itemCode, tempNo);

                // db반영
                ItemRequest itemRequest = new ItemRequest();
                itemRequest.setArchiveItemCode(itemCode);
                itemRequest.setThumbnailFileName(thumbnailDto.getPureFileName());
                itemRequest.setThumbnailFileExt(thumbnailDto.getFileExt());
                itemRequest.setThumbnailFileUuid(thumbnailDto.getSaveUUID());

                // The file has already been moved by this point. If the update affects no row, the
                // file stays in uploadPath but is left out of the returned list.
                int result = contentsItemMapper.updateItemThumbnail(itemRequest);
                if(result > 0) {
                    thumbnails.add(thumbnailDto);
                }

            } else {
                log.warn("매핑된 itemCode 없음, tempNo: " + tempNo);
            }
        }
        return thumbnails;

    }

    @Transactional
    public List<MappingFileDto> mappingAttachments(@NonNull String folderPath, @NonNull String uploadPath) {

        List<MappingFileDto> attachFiles = new ArrayList<>();
        // 디렉토리 인스턴스 생성
        Path dirPath = Paths.get(folderPath);
        try (Stream<Path> stream = Files.list(dirPath)) {
            stream.forEach(filePath -> {
                // Only subfolders are handled at this level; regular files directly in folderPath
                // are ignored.
                if (Files.isDirectory(filePath)) {
                    // 폴더명(임시관리번호) 가져오기
                    String folderName = filePath.getFileName().toString();
                    // 임시번호에 맞는 아이템이 없는 폴더는 옮기지 않고 남긴다
                    if (mappingMapper.findItemCodeByTempNo(folderName) == null) {
                        log.warn("매핑된 itemCode 없음, tempNo: " + folderName);
                        return;
                    }

                    // 서브디렉토리 인스턴스 생성
                    try (Stream<Path> subStream = Files.list(filePath)) {
                        subStream.forEach(subFilePath -> {
                            if (Files.isRegularFile(subFilePath)) {
                                MappingFileDto copiedFileDto = null;
                                try {
                                    copiedFileDto = copyUpload(subFilePath.toAbsolutePath().toString(), uploadPath);
                                    // Attachment file names carry no tempNo, so the folder name is
                                    // stored on the DTO for the database phase.
                                    copiedFileDto.setTempNo(folderName);
                                    attachFiles.add(copiedFileDto);
                                } catch (IOException ioException) {
                                    log.error("파일 처리 실패: " + subFilePath.toAbsolutePath().toString(), ioException);
                                    throw new RuntimeException("파일 처리 실패", ioException);
                                }
                            }
                        });
                    } catch (Exception dirException) {
                        // This catch also catches the RuntimeException thrown for a single file,
                        // so that failure is wrapped twice before it leaves the method.
                        log.error("서브 디렉토리 읽기 실패: " + filePath.toAbsolutePath().toString(), dirException);
                        throw new RuntimeException("서브 디렉토리 읽기 실패", dirException);
                    }
                }
            });
        } catch (Exception e) {
            log.error("디렉토리 읽기 실패: " + folderPath, e);
            throw new RuntimeException("디렉토리 읽기 실패", e);
        }

        List<MappingFileDto> attachmentsForDB = new ArrayList<>();

        // Attachment 파일 처리
        for (MappingFileDto fileDto : attachFiles) {
            String tempNo = fileDto.getTempNo();
            String itemCode = mappingMapper.findItemCodeByTempNo(tempNo);

            if (itemCode != null) {
                ItemPieceRequest request = new ItemPieceRequest();
                request.setArchiveItemCode(itemCode);
                request.setFileOriginalName(fileDto.getPureFileName());
                request.setMimeType(fileDto.getMimeType());
                request.setFileExt(fileDto.getFileExt());
                request.setSaveUuid(fileDto.getSaveUUID());
                request.setFileSize(fileDto.getSize());
                // copyUpload does not set fileOrder, so this value is MappingFileDto's default.
                // Only a positive order is passed on; anything else becomes null.
                request.setFileOrder(fileDto.getFileOrder() > 0 ? fileDto.getFileOrder() : null); // 없으면 마지막 첨부 다음
                request.setServiceOpenYn("Y");

                // A DTO is returned only when this insert affected at least one row.
                int result = contentsItemMapper.createContentsItemPieceSingle(request);

                if(result > 0) {
                    attachmentsForDB.add(fileDto);
                }

            } else {
                log.warn("매핑된 itemCode 없음, tempNo: " + tempNo);
            }
        }
        return attachmentsForDB;
    }

    /**
     * Moves one file into uploadPath and describes it. The new path is built by plain
     * concatenation, uploadPath + uuid + "." + ext, so uploadPath must end with a separator. For
     * example, "/data/up/" with "report.pdf" gives "/data/up/<32 hex chars>.pdf".
     */
    public MappingFileDto copyUpload(@NonNull String absoluteFilePath, @NonNull String uploadPath) throws IOException {
        // get pureFileName, fileExt, size from file
        Resource fileSource = FileUtils.getResource(absoluteFilePath);
        String pureFileName = fileSource.getFilename();
        pureFileName = FileUtils.getOriginalFileNameExcludingExtension(pureFileName);   // 확장자 제거
        String fileExt = FileUtils.getExtension(fileSource.getFilename());

        // generate UUID without dash
        String uuid = UUID.randomUUID().toString().replace("-", "");

        // get file size
        long fileSize = 0;
        // contentLength can throw IOException, which the mapping methods turn into a
        // RuntimeException.
        fileSize = fileSource.contentLength();

        // create MappingFileDto
        MappingFileDto fileDto = new MappingFileDto();
        fileDto.setPureFileName(pureFileName);
        fileDto.setFileExt(fileExt);
        fileDto.setSaveUUID(uuid);
        fileDto.setSize(fileSize);

        // set MIME type
        String mimeType = Files.probeContentType(Paths.get(absoluteFilePath));
        fileDto.setMimeType(mimeType);

        fileManagerService.copy(absoluteFilePath, uploadPath + uuid + "." + fileExt);
        // The source is deleted only after copy has returned, so the move happens in that order.
        fileManagerService.delete(absoluteFilePath);

        return fileDto;
    }
}
