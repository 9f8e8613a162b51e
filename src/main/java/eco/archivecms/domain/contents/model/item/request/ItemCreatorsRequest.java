package eco.archivecms.domain.contents.model.item.request;

import eco.archivecms.domain.contents.model.item.vo.ItemCreatorsVo;

import lombok.Getter;
import lombok.Setter;

/**
 * 기록물 - 생성자 요청 VO 클래스
 *  (등록 및 수정을 위한 클래스)
 */
@Getter
@Setter
public class ItemCreatorsRequest extends ItemCreatorsVo {

}
