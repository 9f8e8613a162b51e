package eco.archivecms.domain.contents.model.comm.response;

import eco.archivecms.domain.contents.model.comm.vo.ArchiveKeywordVo;

import lombok.Getter;
import lombok.Setter;

/**
 * 콘텐츠 키워드 Response 모델 클래스
 */
@Getter
@Setter
public class ArchiveKeywordResponse extends ArchiveKeywordVo {

}
