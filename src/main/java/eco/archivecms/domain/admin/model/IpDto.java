/*
 * Carries IP fields together with search filters, sort settings and paging values. Lombok
 * generates a builder, no-args and all-args constructors, and accessors.
 */
package eco.archivecms.domain.admin.model;

import eco.archivecms.global.commodel.Pagination;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IpDto {

    Long ipKey;
    String ipAddr;
    String createBy;
    String activeYn;
    String ipDescription;
    private String startDate;
    private String endDate;
    private String searchIp;
    private String searchActiveYn;
    private String orderType;
    private String orderDirection;
    private Pagination pagination;
    /**
     * Starts at 1 only through the no-args constructor; the builder ignores this initializer and
     * leaves 0 unless set.
     */
    private int currentPageNo = 1;
    private int sizePerPage;
    private int range;
    private int pageSize;
}
