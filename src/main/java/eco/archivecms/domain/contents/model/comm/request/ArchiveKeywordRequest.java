package eco.archivecms.domain.contents.model.comm.request;

import eco.archivecms.domain.contents.model.comm.vo.ArchiveKeywordVo;

import lombok.Getter;
import lombok.Setter;

/**
 * 콘텐츠 키워드 Request 모델 클래스
 *  (데이터 수신 및 DB에 전달해주는 클래스)
 */
@Getter
@Setter
public class ArchiveKeywordRequest extends ArchiveKeywordVo {

}
