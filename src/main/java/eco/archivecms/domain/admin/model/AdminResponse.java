/*
 * Read-only view of an Admin, filled by copying six of its fields through the Lombok builder. Only
 * getters are generated, so values cannot be changed after construction.
 */
package eco.archivecms.domain.admin.model;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class AdminResponse {

    private Long cmsAdminKey;
    private String cmsAdminRole;
    private String cmsAdminId;
    private String cmsAdminName;
    private String createAt;
    private String loginDate;

    /**
     * Copies each field unchanged; passing null throws NullPointerException on the first getter
     * call.
     */
    public static AdminResponse of (Admin admin){


        return AdminResponse.builder()
                .cmsAdminKey(admin.getCmsAdminKey())
                .cmsAdminRole(admin.getCmsAdminRole())
                .cmsAdminId(admin.getCmsAdminId())
                .cmsAdminName(admin.getCmsAdminName())
                .createAt(admin.getCreateAt())
                .loginDate(admin.getLoginDate())
                .build();
    }
}
