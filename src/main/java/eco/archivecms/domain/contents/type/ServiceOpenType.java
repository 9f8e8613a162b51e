/*
 * Lists the service visibility codes Y, N and P. isNotValid returns true for null or for any
 * string that is not exactly one of these constant names.
 */
package eco.archivecms.domain.contents.type;

import lombok.Getter;

/**
 * 서비스 공개 여부
 */
@Getter
public enum ServiceOpenType {
	Y("공개"),
	N("비공개"),
	P("부분공개");

	private final String description;

	ServiceOpenType(String description) {
		this.description = description;
	}

	public static boolean isNotValid(String code) {
		if (code == null) {
			return true;
		}
		for (ServiceOpenType type : values()) {
			if (type.name().equals(code)) {
				return false;
			}
		}
		return true;
	}
}
