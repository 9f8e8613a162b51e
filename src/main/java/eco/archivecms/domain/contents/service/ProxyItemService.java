/*
 * Runs a single item deletion in its own new transaction and hands the work to
 * ContentsItemService.
 */
package eco.archivecms.domain.contents.service;

import eco.archivecms.domain.common.model.request.DeleteLoggingDto;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 컨텐츠 항목 삭제 프록시 서비스
 *
 * @see ContentsItemService
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class ProxyItemService {

    private final ContentsItemService contentsItemService;

    // 새로운 트랜잭션에서 단일 항목 삭제
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean deleteContentsItemWithNewTransaction(final @NonNull String idx, DeleteLoggingDto deleteLoggingDto) {
        // Because callers reach this through the Spring proxy, a failure rolls back only this item
        // and leaves deletions committed by other calls intact.
        return contentsItemService.deleteContentsItem(idx, deleteLoggingDto);
    }
}
