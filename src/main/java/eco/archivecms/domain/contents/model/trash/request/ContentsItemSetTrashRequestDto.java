/*
 * Holds paging, sorting and item set filter values for item set trash requests. sortColumn is
 * filled only by setDefaultSortValues or its setter, so that method must run before sortColumn or
 * an uppercased sortOrder is relied on.
 */
package eco.archivecms.domain.contents.model.trash.request;

import eco.archivecms.domain.admin.code.itemSet.ItemSetSortColumn;
import eco.archivecms.global.commodel.Pagination;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class ContentsItemSetTrashRequestDto {
	private Pagination pagination;
	private int currentPageNo;
	private int sizePerPage;
	private int pageSize;
	private int range = -1;

	private String sortType;
	private String sortOrder;
	private String sortColumn;

	private String itemSetCode;
	private List<String> itemSetCodes;
	private String itemSetTitle;


	/**
	 * A null or blank sortType falls back to delDate and sortOrder to DESC. sortColumn is then
	 * looked up from sortType on every call, and sortOrder is uppercased, so "asc" becomes "ASC".
	 */
	public void setDefaultSortValues() {
		if (this.sortType == null || this.sortType.isBlank()) {
			this.sortType = "delDate";
		}
		if (this.sortOrder == null || this.sortOrder.isBlank()) {
			this.sortOrder = "DESC";
		}
		this.sortColumn = ItemSetSortColumn.findColumnBySortType(this.sortType);
		this.sortOrder = this.sortOrder.toUpperCase();
	}
}
