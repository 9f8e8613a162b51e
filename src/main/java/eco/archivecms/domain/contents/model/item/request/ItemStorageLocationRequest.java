package eco.archivecms.domain.contents.model.item.request;

import eco.archivecms.domain.contents.model.item.vo.ItemStorageLocationVo;

import lombok.Getter;
import lombok.Setter;

/**
 * 단일 콘텐츠 보관 장소 요청 VO 클래스
 *  (등록 및 수정을 위한 클래스)
 */
@Getter
@Setter
public class ItemStorageLocationRequest extends ItemStorageLocationVo {

	/**
	 * Declared in this subclass with its own Lombok getter and setter.
	 */
	private String originLocationDetailName;	// 보관 장소 상세 명
}
