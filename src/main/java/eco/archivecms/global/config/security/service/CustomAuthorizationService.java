/*
 * Passes the URL-to-rule map straight through from the injected UrlRoleMapper, with no caching or
 * changes of its own.
 */
package eco.archivecms.global.config.security.service;

import eco.archivecms.global.config.security.mapper.UrlRoleMapper;

import java.util.Map;

public class CustomAuthorizationService {

    private final UrlRoleMapper urlRoleMapper;

    public CustomAuthorizationService(UrlRoleMapper urlRoleMapper) {
        this.urlRoleMapper = urlRoleMapper;
    }

    public Map<String, String> getUrlRoleMappings() {
        return urlRoleMapper.getUrlRoleMappings();
    }
}
