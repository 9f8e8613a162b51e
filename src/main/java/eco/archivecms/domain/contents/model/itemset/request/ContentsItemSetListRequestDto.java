package eco.archivecms.domain.contents.model.itemset.request;

import eco.archivecms.domain.admin.code.itemSet.ItemSetSortColumn;
import eco.archivecms.global.commodel.Pagination;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * setDefaultSortValues changes sortType, sortOrder and sortColumn in place, so call it before
 * these values are used in a query.
 */
@Getter
@Setter
public class ContentsItemSetListRequestDto {

    private Pagination pagination; // 총 페이징 객체
    private int currentPageNo; // 현재 페이지 번호
    private int sizePerPage; // 한 페이지 항목 수
    private int pageSize = 10; 
    private int range = -1;
    
    private String sortType; // 정렬조건 - 필드
    private String sortOrder; // 정렬조건 - 정렬 순서
    /**
     * Always overwritten by setDefaultSortValues, so any value sent by the client is discarded
     * once it runs.
     */
    private String sortColumn; // DB 컬럼명

    private String title; // 제목
    private String creatorLocations; // 생산지
    private String creatorDetailNames; // 주체 상세명
    private String identifier; // 식별번호
    private String startDate; // 생산 시작일
    private String endDate; // 생산 종료일

    private String depth; // 세트 유형
    private String eventTheme; // 이벤트 테마
    private String keyword; // 키워드
    private String openYn; // 공개여부
    private String rsTypeCode; // 자료유형 - 유/무형자산
    private String materialType; // 자료 유형

    private boolean noParent; // 부모가 존재하지 않는 항목만 조회
    
    private String itemSetCode;
    private String itemSetDepth;
    private List<String> itemSetCodes;

    private String itemSetOpenYn; // 설정할 공개여부

    private List<String> itemSetKeywords;

    private List<String> itemSetDeleteCodes;  // 삭제할 항목 목록

    private String restoreCode;

    private String archiveSeriesName;

    private String archiveSeriesCode;
    
    private String trashCreator;   // 휴지통 소유자
    private String trashLocation;         // 휴지통 위치
    

    /**
     * 요청 받은 정렬조건 컬럼명으로 변경
     */
    public void setDefaultSortValues() {
        // A null or blank sort type falls back to dbcreatedate, so the column lookup always
        // receives a value.
        if (this.sortType == null || this.sortType.isBlank()) {
            this.sortType = "dbcreatedate";
        }
        // The defaults must be set before toUpperCase below, which would throw on a null sort
        // order.
        if (this.sortOrder == null || this.sortOrder.isBlank()) {
            this.sortOrder = "DESC";
        }

        this.sortColumn = ItemSetSortColumn.findColumnBySortType(this.sortType);
        // Any case is accepted and normalized, e.g. "asc" becomes "ASC".
        this.sortOrder = this.sortOrder.toUpperCase();
    }
}
