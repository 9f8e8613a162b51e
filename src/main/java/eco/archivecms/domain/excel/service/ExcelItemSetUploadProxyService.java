package eco.archivecms.domain.excel.service;

import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetInputDto;
import eco.archivecms.domain.contents.service.ContentsItemSetService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class ExcelItemSetUploadProxyService {

    private final ContentsItemSetService contentsItemSetService;

    /**
     *  단건에 대해 별도의 새로운 트랜잭션으로 등록 수행.
     *  트랜잭션 끼리 예외가 전파되지 않고 상호 호출 제한조건 덕에 프록시를 거쳐서 호출해줌
     * @param itemSet 아이템셋 정보
     * @return 아이템셋 아카이브 코드
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public String createItemSetWithNewTransaction(ContentsItemSetInputDto itemSet) {
        return contentsItemSetService.createContentsItemSet(itemSet);
    }
}
