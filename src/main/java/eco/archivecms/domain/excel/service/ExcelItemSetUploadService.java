/*
 * Registers item sets one row at a time and returns one result per row, in input order. Each row
 * goes through ExcelItemSetUploadProxyService, which runs it in a new transaction. A failing row
 * therefore rolls back only its own work, while rows before and after it stay committed.
 */
package eco.archivecms.domain.excel.service;

import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetInputDto;
import eco.archivecms.domain.excel.mapper.ExcelItemSetUploadMapper;
import eco.archivecms.domain.excel.model.upload.item.UploadItemResult;
import eco.archivecms.global.exception.CustomIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * packageName    : eco.archivecms.domain.excel.service
 * description    : Itemset upload service
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class ExcelItemSetUploadService {
    private final ExcelItemSetUploadMapper excelItemSetUploadMapper;
    /**
     * The call goes through a separate bean so that Spring's proxy applies REQUIRES_NEW. A call to
     * a method on this same object would bypass the proxy and get no new transaction.
     */
    private final ExcelItemSetUploadProxyService excelItemSetUploadProxyService;

    /**
     * 등록 아이템셋 Process
     * @param items 등록 아이템셋
     * @return UploadItemResult List
     */
    public List<UploadItemResult> uploadItemSet(@NonNull List<ContentsItemSetInputDto> items) {
        List<UploadItemResult> uploadResults = new ArrayList<>();
        // Lombok's @NonNull makes a null list throw NullPointerException before this loop. An
        // empty list returns an empty result.
        items.forEach(item -> {
            UploadItemResult uploadResult = new UploadItemResult();
            uploadResult.setRowIndex(item.getRowIndex());
            try {
                // The archive code of the new item set is stored as createdIdx.
                String newIdx = excelItemSetUploadProxyService.createItemSetWithNewTransaction(item);
                uploadResult.setCreatedIdx(newIdx);
                uploadResult.setSuccess(true);

            } catch (Exception e) {
                uploadResult.setSuccess(false);
                log.error("아이템 세트 업로드 실패 {} 행 ", item.getRowIndex()+1, e);
                // A CustomIllegalArgumentException's message is passed on to the caller as it is.
                // Any other exception is reduced to a fixed message, with details only in the log.
                if(e instanceof CustomIllegalArgumentException) {
                    uploadResult.setMessage(e.getMessage());
                } else {
                    uploadResult.setMessage("아이템 업로드 실패");
                }
            }
            uploadResults.add(uploadResult);
        });
        return uploadResults;
    }
}
