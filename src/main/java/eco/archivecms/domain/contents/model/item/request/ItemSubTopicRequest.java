package eco.archivecms.domain.contents.model.item.request;

import eco.archivecms.domain.contents.model.item.vo.ItemSubTopicVo;

import lombok.Getter;
import lombok.Setter;

/**
 * 단일 콘텐츠 요청 vo 클래스
 *  (등록 및 수정을 위한 클래스)
 */
@Getter
@Setter
public class ItemSubTopicRequest extends ItemSubTopicVo  {

}
