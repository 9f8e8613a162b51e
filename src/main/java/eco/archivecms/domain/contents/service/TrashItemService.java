package eco.archivecms.domain.contents.service;

import eco.archivecms.domain.common.model.request.DeleteLoggingDto;

import java.util.List;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * 항목 삭제 서비스
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class TrashItemService {

    private final ProxyItemService proxyItemService;

    /**
     * 컨텐츠 항목 목록 삭제
     *
     * @param itemCodes 항목 코드 목록
     * @return int
     */
    public int deleteContentsItems(final @NonNull List<String> itemCodes, DeleteLoggingDto deleteLoggingDto) {
        if (itemCodes.isEmpty()) {
            return 0;
        }

        int successCount = 0;

        // Each item is deleted in its own transaction, so earlier successes stay committed when a
        // later item fails.
        for (String idx : itemCodes) {
            try {
                // 각 항목을 별도의 트랜잭션으로 처리
                boolean result = proxyItemService.deleteContentsItemWithNewTransaction(idx, deleteLoggingDto);

                if (result) {
                    successCount++;
                }
            } catch (Exception e) {
                // A failure is logged with its message only and is not counted. A false result is
                // also left out of the returned count.
                log.error("Failed to delete item with idx: {}. Error: {}", idx, e.getMessage());
                // 개별 항목 실패 시 계속 진행
            }
        }

        return successCount;
    }

}
