/*
 * Supplies a fixed role hierarchy string in which ROOT ranks above NORM.
 */
package eco.archivecms.global.config.security.hierarchy;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoleHierarchyServiceImpl implements RoleHierarchyService {

    /**
     * The value is a constant, so every call returns the same string.
     */
    @Override
    @Transactional
    public String findAllHierarchy() {
        // Role 계층구조 (Role prefix는 붙이지 않음)
        return "ROOT > NORM";
    }
}
