/*
 * Counts active allow-list entries matching one IP address.
 */
package eco.archivecms.global.config.security.mapper;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface IpAllowMapper {

    int existsActiveIp(@Param("ipAddr") String ipAddr);

}
