package eco.archivecms.domain.contents.model.itemset.request;

import lombok.Getter;
import lombok.Setter;

/**
 * Fields have package access, so code outside this package goes through the Lombok getters and
 * setters.
 */
@Getter
@Setter
public class ContentsItemSetParentSearchDto {
    String archiveSetCate; // 세트 유형
    String setName; // 세트명
    String setCode; // 세트 식별번호
}
