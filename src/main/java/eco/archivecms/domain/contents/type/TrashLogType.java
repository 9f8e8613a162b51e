/*
 * Log types for trash-deletion entries; TrashService stores the code as the log row's type.
 */
package eco.archivecms.domain.contents.type;

import lombok.Getter;

@Getter
public enum TrashLogType {
	TYPE_ITEM("ITEM","아이템"), 
	TYPE_SET("SET","아이템 세트"),
	TYPE_AUTHORITY("ATHR", "전거");

	private final String code;
	private final String name;

	TrashLogType(String code, String name) {
		this.code = code;
		this.name = name;
	}
}
