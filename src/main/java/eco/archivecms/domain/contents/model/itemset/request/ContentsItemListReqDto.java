/*
 * Mutable paging request for an item list with Lombok accessors.
 */
package eco.archivecms.domain.contents.model.itemset.request;

import eco.archivecms.global.commodel.Pagination;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ContentsItemListReqDto {
    private Pagination pagination;
    private int currentPageNo;
    private int sizePerPage;
    /**
     * These defaults hold until a setter changes them: pageSize 10, range -1.
     */
    private int pageSize = 10;
    private int range = -1;
}
