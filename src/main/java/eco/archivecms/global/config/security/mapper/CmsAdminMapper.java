/*
 * MyBatis mapper that loads an admin for a login id and then records that admin's login date and
 * count.
 */
package eco.archivecms.global.config.security.mapper;

import eco.archivecms.global.config.security.domain.LoginDto;
import eco.archivecms.global.config.security.domain.LoginResponse;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CmsAdminMapper {
    LoginResponse getCmsAdmin(LoginDto loginDto);

    void updateLoginDate(LoginDto loginDto);
    void updateLoginCount(LoginDto loginDto);
}
