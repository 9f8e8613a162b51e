/*
 * MyBatis mapper declaring a single no-argument query that returns an int.
 */
package eco.archivecms.domain.contents.mapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TestMapper {

  int testConnection();

}
