package eco.archivecms.domain.contents.model.comm.vo;

import java.util.Date;

import lombok.Data;

/**
 * 콘텐츠 키워드 vo 클래스
 */
@Data
public class ArchiveKeywordVo {
	private String archiveIdentifyCode;	// 보존용 식별코드
	private String keyword;				// 키워드
	private Date dbCreateDate;			// 생성일자
}
