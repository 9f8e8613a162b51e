/*
 * Holds a list of IpResponse items together with a Pagination object.
 */
package eco.archivecms.domain.admin.model;

import eco.archivecms.global.commodel.Pagination;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class IpListResponse {
    private List<IpResponse> ipList;
    private Pagination pagination;

}
