/*
 * Holds fixed collection codes; SCIENCE maps to CO99999901.
 */
package eco.archivecms.domain.contents.type;

import lombok.Getter;

@Getter
public enum LibraryArchiveCollections {
	SCIENCE("CO99999901");

	private final String collectionsCode;

	LibraryArchiveCollections(String code) {
		this.collectionsCode = code;
	}

}
