/*
 * Supplies the role hierarchy as one string, such as "A > B".
 */
package eco.archivecms.global.config.security.hierarchy;

import org.springframework.stereotype.Service;

@Service
public interface RoleHierarchyService {

    String findAllHierarchy();

}
