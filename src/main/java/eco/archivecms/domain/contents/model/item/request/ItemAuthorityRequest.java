package eco.archivecms.domain.contents.model.item.request;

import lombok.Getter;
import lombok.Setter;

/**
 * 기록물 - 전거 요청 VO 클래스
 *  (등록 및 수정을 위한 클래스)
 */
@Getter
@Setter
public class ItemAuthorityRequest {
	/**
	 * Only the key is sent. No other authority fields are carried.
	 */
	private String athrKey;							// 전거식별코드
}
