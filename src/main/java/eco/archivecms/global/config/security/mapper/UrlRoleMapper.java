/*
 * Contract for supplying URL patterns mapped to access rules.
 */
package eco.archivecms.global.config.security.mapper;

import java.util.Map;

public interface UrlRoleMapper {
    Map<String, String> getUrlRoleMappings();
}
