package eco.archivecms.domain.contents.model.itemset.request;

import lombok.Getter;
import lombok.Setter;

/**
 * Fields are package-private, so other packages use the generated accessors.
 */
@Getter
@Setter
public class ContentsItemSetSearchDto {
    String setName; // 세트명
    String setCode; // 세트 식별번호
    String setDate; // 세트 일자
    String setDepth; // 세트 유형
    String eventTheme; // 이벤트 테마
    String keyword; // 키워드
    String setOpenYn; // 공개여부
    String formatType; // 자료유형 - 유/무형자산
    String materialType; // 자료 유형
    String creatorLocation; // 생산지
}
