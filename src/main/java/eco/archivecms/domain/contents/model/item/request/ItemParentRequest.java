package eco.archivecms.domain.contents.model.item.request;

import lombok.Getter;
import lombok.Setter;

/**
 * 기록물 - XXX_parent 요청 VO 클래스
 *  (등록 및 수정을 위한 클래스)
 */
@Getter
@Setter
public class ItemParentRequest {
	/**
	 * Each parent is identified by this code alone.
	 */
	private String archiveIdentifyCode;				// 보존용 식별코드
}
