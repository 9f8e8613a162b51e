/*
 * Maps the stored active-state codes "Y" and "D" to in-use and trashed states.
 */
package eco.archivecms.domain.contents.type;

import lombok.Getter;

@Getter
public enum ArchiveActiveState {
	USE("Y"), TRASH("D");

	private final String code;

	ArchiveActiveState(String code) {
		this.code = code;
	}

	/**
	 * Returns null both for a null code and for an unknown one; isNotValid relies on this.
	 */
	public static ArchiveActiveState find(String code) {
		if (code == null)
			return null;

		for (ArchiveActiveState state : ArchiveActiveState.values()) {
			if (state.getCode().equals(code)) {
				return state;
			}
		}

		return null;
	}

	public static boolean isNotValid(String code) {
		return find(code) == null;
	}
}
