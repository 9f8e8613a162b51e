package eco.archivecms.domain.excel.mapper;

import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityInputRequest;

import org.apache.ibatis.annotations.Mapper;

/**
 * 전거정보 엑셀 업로드 Mapper
 */
@Mapper
public interface ExcelACUploadMapper {
        /**
         * 전거정보 엑셀 업로드
         *
         * @param request 전거정보 업로드 요청 DTO
         * @return insert 레코드 수
         */
        int createAuthority(AuthorityInputRequest request);
}
