/*
 * MyBatis mapper for IP entries: create, list with a separate count, detail, a boolean check,
 * update and delete. Each method reads its inputs from one IpDto.
 */
package eco.archivecms.domain.admin.mapper;

import eco.archivecms.domain.admin.model.Ip;
import eco.archivecms.domain.admin.model.IpDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IpConfigMapper {
	void createIp(IpDto ipDto);
	
	List<Ip> readIpList(IpDto ipDto);
	
	Ip readIpDetail(IpDto ipDto);
	
	int ipListCount(IpDto ipDto);
	
	boolean checkIp(IpDto ipDto);

	void updateIp(IpDto ipDto);
	
	void deleteIp(IpDto ipDto);
}
