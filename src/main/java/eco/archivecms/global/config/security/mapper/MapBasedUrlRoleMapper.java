/*
 * Builds an ordered map from URL patterns to either permitAll() or a role name, ending with a
 * catch-all that requires NORM.
 */
package eco.archivecms.global.config.security.mapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBasedUrlRoleMapper implements UrlRoleMapper {

    private final LinkedHashMap<String, String> urlRoleMappings = new LinkedHashMap<>();

    @Override
    public Map<String, String> getUrlRoleMappings() {
        // Each call puts the same keys again, but put on an existing key keeps its position, so
        // order and size never change.
        urlRoleMappings.put("/css/**", "permitAll()");
        urlRoleMappings.put("/js/**", "permitAll()");
        urlRoleMappings.put("/img/**", "permitAll()");
        urlRoleMappings.put("/static/**", "permitAll()");
        urlRoleMappings.put("/favicon.ico", "permitAll()");
        urlRoleMappings.put("/api/login", "permitAll()");
        urlRoleMappings.put("/api/logout", "permitAll()");

        urlRoleMappings.put("/api/test/**", "permitAll()");
        urlRoleMappings.put("/api/common/typecode/register", "permitAll()");
        urlRoleMappings.put("/api/account/my-info/**", "NORM");
        urlRoleMappings.put("/api/account/admin/**", "ROOT");
        urlRoleMappings.put("/api/file/rename/**", "permitAll()");
        urlRoleMappings.put("/**", "NORM");

        return urlRoleMappings;
    }

}
