package eco.archivecms.domain.common.mapper;

import eco.archivecms.domain.common.model.MyBatisString;
import eco.archivecms.domain.common.model.response.ResourceTypeRespDto;
import eco.archivecms.domain.common.model.vo.CodeVo;
import eco.archivecms.domain.contents.model.comm.response.ArchiveKeywordResponse;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 공통 (식별코드 채번, 공통코드, 형태유형, 키워드)
 */
@Mapper
public interface CommonMapper {

    /** 접두어(CO/SE/FI/IT) 다음 식별코드: 접두어 + 8자리 번호 */
    String getNextArchiveIdentifyCode(MyBatisString prefix);

    /** 사용중인 공통코드 1건, 없으면 null */
    CodeVo getOneCommonCode(String code);

    /** 사용중인 형태유형 코드 수 */
    int getExistOneItemResourceType(String rsTypeCode);

    List<ArchiveKeywordResponse> getArchiveKeywordList(String archiveIdentifyCode);

    /** 대분류의 사용중인 코드 목록 */
    List<CodeVo> getMajorMidCodeList(String majorCode);

    List<ResourceTypeRespDto> getItemResourceTypeList();
}
