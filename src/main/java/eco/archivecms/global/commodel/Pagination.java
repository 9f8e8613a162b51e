package eco.archivecms.global.commodel;

import lombok.Getter;
import lombok.Setter;

/**
 * Page window of a list: the rows of the current page (startRowNum, sizePerPage) and the group of
 * page links around it (startPage to endPage). Raw request values below 1 fall back to defaults.
 */
@Getter
@Setter
public class Pagination {

  private static final int DEFAULT_SIZE = 10;

  private int currentPageNo = 1;
  private int sizePerPage = DEFAULT_SIZE;
  /** 화면에 보이는 페이지 번호 수 */
  private int pageSize = DEFAULT_SIZE;
  /** 현재 페이지 그룹 */
  private int range = 1;
  private int totalCount;
  private int totalPageCount;
  private int startPage;
  private int endPage;
  private int startRowNum;
  private boolean prev;
  private boolean next;

  public void setPageInfo(int totalCount) {
    setPageInfo(currentPageNo, sizePerPage, totalCount);
  }

  public void setPageInfo(int currentPageNo, int sizePerPage, int totalCount) {
    setPageInfo(currentPageNo, sizePerPage, -1, pageSize, totalCount);
  }

  public void setPageInfo(int currentPageNo, int sizePerPage, int range, int pageSize, int totalCount) {
    this.currentPageNo = currentPageNo < 1 ? 1 : currentPageNo;
    this.sizePerPage = sizePerPage < 1 ? DEFAULT_SIZE : sizePerPage;
    this.pageSize = pageSize < 1 ? DEFAULT_SIZE : pageSize;
    this.range = range < 1 ? (this.currentPageNo - 1) / this.pageSize + 1 : range;
    this.totalCount = Math.max(totalCount, 0);
    this.totalPageCount = (this.totalCount + this.sizePerPage - 1) / this.sizePerPage;
    this.startPage = (this.range - 1) * this.pageSize + 1;
    this.endPage = Math.max(Math.min(this.startPage + this.pageSize - 1, totalPageCount), this.startPage);
    this.startRowNum = (this.currentPageNo - 1) * this.sizePerPage;
    this.prev = this.range > 1;
    this.next = this.endPage < totalPageCount;
  }
}
