package eco.archivecms.domain.excel.mapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * 엑셀 업로드
 */
@Mapper
public interface ExcelUploadMapper {

}
