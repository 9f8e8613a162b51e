/*
 * Search filters, ordering and page settings for the authority list, plus the scroll page computed
 * from them.
 */
package eco.archivecms.domain.contents.model.authority.dto.request;

import eco.archivecms.global.commodel.ScrollPage;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthoritySearchRequest {
  private String athrCate;
  private String athrName;
  private String searchStartDate;
  private String searchEndDate;
  private String orderType;
  private String order;
  private int currentPageNo;
  private int sizePerPage = 100;
  private ScrollPage scrollPage;

  /**
   * Call after the total count is known; scrollPage stays null until then, and a page size of 100
   * is used unless set.
   */
  public void addScrollPage(int totalCnt) {
    this.scrollPage = ScrollPage.of(currentPageNo, sizePerPage, totalCnt);
  }
}
