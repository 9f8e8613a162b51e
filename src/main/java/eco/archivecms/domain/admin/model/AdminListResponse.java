/*
 * Built through the Lombok builder and read through getters only; pairs a list of AdminResponse
 * rows with its Pagination.
 */
package eco.archivecms.domain.admin.model;

import eco.archivecms.global.commodel.Pagination;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class AdminListResponse {
	private List<AdminResponse> adminList;
	private Pagination pagination;
}
