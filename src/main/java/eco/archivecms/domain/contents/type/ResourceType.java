/*
 * Lists item resource types by RTnn code. Each constant carries a Korean label and the names of
 * the description fields shown for that type. find resolves a code by exact match and returns null
 * for null or unknown codes.
 */
package eco.archivecms.domain.contents.type;

import java.util.List;

import lombok.Getter;

/**
 * 아이템 형태(자원유형). cms_item_resource_type 의 코드와 같아야 한다.
 * resourceFieldList: 해당 형태에서 보여줄 형태별 기술요소(ItemDescribeElementVo) 필드명
 */
@Getter
public enum ResourceType {
	/**
	 * The field lists come from List.of, so they are immutable and throw on add or remove. A name
	 * such as "pageInfo" can appear under several types.
	 */
	BOOK("RT01", "도서", List.of("isbn", "publisher", "issueDate", "issuePlace", "pageInfo", "sizeInfo")),
	DOCUMENT("RT02", "문서", List.of("docsNumber", "pageInfo", "sizeInfo", "qualityMaterial")),
	PERIODICAL("RT03", "연속간행물", List.of("issueDate", "issuePlace", "publisher", "publicationCycle")),
	PHOTO("RT04", "사진", List.of("photographer", "filmingLocation", "majorCharacter", "detailedForm", "sizeInfo", "resolution")),
	VIDEO("RT05", "영상", List.of("playTime", "resolution", "filmingLocation", "majorCharacter")),
	AUDIO("RT06", "음원", List.of("playTime", "majorCharacter")),
	SCORE("RT07", "악보", List.of("scoreInfo", "pageInfo", "publisher")),
	OBJECT("RT08", "박물", List.of("sizeInfo", "qualityMaterial", "quantity"));

	private final String code;
	private final String description;
	private final List<String> resourceFieldList;

	ResourceType(String code, String description, List<String> resourceFieldList) {
		this.code = code;
		this.description = description;
		this.resourceFieldList = resourceFieldList;
	}

	/** 코드로 찾기, 없으면 null */
	public static ResourceType find(String code) {
		if (code == null) {
			return null;
		}
		for (ResourceType type : values()) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * toString gives, for example, "RT01(도서)" instead of the constant name, so logs and string
	 * joins show both code and label; name() still returns BOOK.
	 */
	@Override
	public String toString() {
		return code + "(" + description + ")";
	}
}
