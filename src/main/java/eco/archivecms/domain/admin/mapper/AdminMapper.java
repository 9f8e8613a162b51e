/*
 * MyBatis binds each method to a SQL statement. Every method but the password lookup takes one
 * AdminDto, which carries values to write or search filters, sort order and paging fields.
 */
package eco.archivecms.domain.admin.mapper;

import eco.archivecms.domain.admin.model.Admin;
import eco.archivecms.domain.admin.model.AdminDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AdminMapper {
	/**
	 * Takes only the admin key and returns the stored password string; the other methods read
	 * their inputs from an AdminDto.
	 */
	String getCurrentPasswd(Long cmsAdminKey);
	
	void changePasswd(AdminDto adminDto);
	
	void createAdmin(AdminDto adminDto);
	
	int getAdminListCount (AdminDto adminDto);
	
	List<Admin> getAdminList(AdminDto adminDto);
	
	int checkAdminId(AdminDto adminDto);

	Admin getAdminDetail(AdminDto adminDto);

	void updateAdmin(AdminDto adminDto);
	
	void resetAdminPasswd(AdminDto adminDto);
	
	void removeAdmin(AdminDto adminDto);
}
