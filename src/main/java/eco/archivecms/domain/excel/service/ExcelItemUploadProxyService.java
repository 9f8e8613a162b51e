package eco.archivecms.domain.excel.service;

import eco.archivecms.domain.contents.model.item.request.ItemRequest;
import eco.archivecms.domain.contents.service.ContentsItemService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class ExcelItemUploadProxyService {
    private final ContentsItemService contentsItemService;

    /**
     *  단건에 대해 별도의 새로운 트랜잭션으로 등록 수행.
     *  트랜잭션 끼리 예외가 전파되지 않고 상호 호출 제한조건 덕에 프록시를 거쳐서 호출해줌
     * @param item 아이템 정보
     * @return 아이템 아카이브 코드
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public String createItemWithNewTransaction(ItemRequest item) {
        return contentsItemService.createContentsItem(item);
    }
}
