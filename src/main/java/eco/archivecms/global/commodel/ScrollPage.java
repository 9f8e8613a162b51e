/*
 * Computes the offset and the more-rows flag for one page of an infinite-scroll list. Negative
 * page numbers are clamped to 0, and sizes below 1 become 100.
 */
package eco.archivecms.global.commodel;

import lombok.Getter;

/**
 * Paging for a list that loads more rows on scroll. currentPageNo starts at 0.
 */
@Getter
public class ScrollPage {

  private final int currentPageNo;
  private final int sizePerPage;
  private final int totalCount;
  private final int offset;
  private final boolean hasNext;

  private ScrollPage(int currentPageNo, int sizePerPage, int totalCount) {
    this.currentPageNo = Math.max(currentPageNo, 0);
    this.sizePerPage = sizePerPage < 1 ? 100 : sizePerPage;
    this.totalCount = totalCount;
    this.offset = this.currentPageNo * this.sizePerPage;
    // For example, page 2 with size 100 and total 250 gives offset 200; 300 < 250 is false, so
    // hasNext is false.
    this.hasNext = this.offset + this.sizePerPage < totalCount;
  }

  public static ScrollPage of(int currentPageNo, int sizePerPage, int totalCnt) {
    return new ScrollPage(currentPageNo, sizePerPage, totalCnt);
  }
}
