package eco.archivecms.domain.excel.mapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * 엑셀 아이템세트 업로드
 */
@Mapper
public interface ExcelItemSetUploadMapper {
}
