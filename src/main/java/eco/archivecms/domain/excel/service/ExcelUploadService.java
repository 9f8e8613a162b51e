/*
 * Registers items one row at a time and returns one result per row, in input order. Each row runs
 * in its own transaction through ExcelItemUploadProxyService, so one failing row leaves the others
 * committed. Every result carries the row's temporary management number (tempNo), whether the row
 * succeeded or failed.
 */
package eco.archivecms.domain.excel.service;

import eco.archivecms.domain.contents.model.item.request.ItemRequest;
import eco.archivecms.domain.excel.mapper.ExcelUploadMapper;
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
 * description    : Item upload service
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class ExcelUploadService {
    private final ExcelUploadMapper excelUploadMapper;

    /**
     * Must be a separate bean: only calls through its Spring proxy get the REQUIRES_NEW
     * transaction.
     */
    private final ExcelItemUploadProxyService excelItemUploadProxyService;

    /**
     * 등록 아이템 Process
     * @param items 등록 아이템
     * @return UploadItemResult List
     */
    public List<UploadItemResult> uploadItem(@NonNull List<ItemRequest> items) {
        List<UploadItemResult> uploadResults = new ArrayList<>();
        items.forEach(item -> {
            UploadItemResult uploadResult = new UploadItemResult();
            uploadResult.setRowIndex(item.getRowIndex()); // row index 필요
            // Set before the try so that failed rows can still be matched to their tempNo. The
            // value set again in the try is the same one.
            uploadResult.setTempNo(item.getTempNo());     // 임시관리번호 필요 매핑을 위해
            try {
                // The returned archive code of the created item becomes createdIdx.
                String newIdx = excelItemUploadProxyService.createItemWithNewTransaction(item);
                uploadResult.setCreatedIdx(newIdx);
                uploadResult.setTempNo(item.getTempNo());
                uploadResult.setSuccess(true);

            } catch (Exception e) {
                uploadResult.setSuccess(false);
                log.error("아이템 업로드 실패 {} 행 ", item.getRowIndex()+1, e);
                // Only a CustomIllegalArgumentException's message reaches the result. Every other
                // failure gets the fixed message.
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
