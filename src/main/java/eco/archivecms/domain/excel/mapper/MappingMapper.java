/*
 * Looks up an item code for a given temporary number through a MyBatis mapper query.
 */
package eco.archivecms.domain.excel.mapper;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MappingMapper {
    /* 아카이브아이템앤아이템 임시번호매핑 table */
    String findItemCodeByTempNo(@Param("tempNo") String tempNo);
}
