package eco.archivecms.domain.common.model.request;

import eco.archivecms.global.commodel.Pagination;

import lombok.Getter;
import lombok.Setter;

/**
 * 페이지 요청 (검색조건 없는 목록)
 */
@Getter
@Setter
public class PageRequest {
    private int currentPageNo;          // 요청 페이지 번호
    private int sizePerPage;            // 페이지에 나타날 항목의 수
    private int pageSize = 10;          // 페이지 사이즈
    private int range = -1;
    private Pagination pagination;
}
