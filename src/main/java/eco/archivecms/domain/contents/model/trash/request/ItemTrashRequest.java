package eco.archivecms.domain.contents.model.trash.request;

import eco.archivecms.global.commodel.Pagination;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * @Project archive-cms
 * @File ItemTrashRequest.java
 */
@Getter
@Setter
public class ItemTrashRequest {
    private String archiveItemName; // 아이템 명
    private String creatorDetailName; // 생산 기관 명
    private String originLocationDetailName; // 출처 위치명
    private String archiveItemCode; // 아이템 코드
    private String rsTypeCode; // 아이템 유형코드
    private Date delDate; // 삭제일자
    private String archiveCodeType; // 아카이브코드 유형
    private String archiveCodeKeyword; // 아카이브코드 키워드

    private Pagination pagination;
    private int currentPageNo;            // 현재 페이지
    private int sizePerPage;            // Paging 개수
    /**
     * Defaults to 10 here, while the item set trash request defaults to 0.
     */
    private int pageSize = 10;                // 한 페이지에 보여줄 건수
    /**
     * Starts at -1, the same default as the item set trash request.
     */
    private int range = -1;                    // 현재 페이지 그룹

    /**
     * No defaulting happens here, so these stay null when the client omits them.
     */
    private String sortField;
    private String sortDirection;
}
