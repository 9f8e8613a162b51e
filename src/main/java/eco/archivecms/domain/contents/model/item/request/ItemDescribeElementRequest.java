package eco.archivecms.domain.contents.model.item.request;

import eco.archivecms.domain.contents.model.item.vo.ItemDescribeElementVo;

import lombok.Getter;
import lombok.Setter;

/**
 * 단일 콘텐츠 Request 모델 클래스
 * (표현총 요소)
 */
@Getter
@Setter
public class ItemDescribeElementRequest extends ItemDescribeElementVo {

}
