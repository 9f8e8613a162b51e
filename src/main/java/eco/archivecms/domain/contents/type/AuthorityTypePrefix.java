/*
 * Maps each two-letter authority type code to its Korean label and resolves a code, or a full
 * authority key, to its constant. Every lookup goes through find, which matches the first two
 * characters exactly. Unknown or too-short input gives null from find, "" from findDescription and
 * a BusinessException from isNotValid.
 */
package eco.archivecms.domain.contents.type;

import eco.archivecms.global.exception.BusinessException;

import lombok.Getter;

/**
 * 전거 유형 (전거키 = 유형 2자 + 9자리, 예: NM000000001)
 */
@Getter
public enum AuthorityTypePrefix {
	NAME("NM", "이름"),
	EVENT("EV", "사건"),
	SPACE("SP", "공간"),
	TIME("TI", "시대");

	/** 비우선어(비채택어) 업로드 유형 */
	private static final String ALIAS_TYPE = "NA";

	private final String prefix;
	private final String description;

	AuthorityTypePrefix(String prefix, String description) {
		this.prefix = prefix;
		this.description = description;
	}

	public static AuthorityTypePrefix find(String prefix) {
		if (prefix == null) {
			return null;
		}
		// Linear, case-sensitive scan over the four constants, so "nm" matches nothing.
		for (AuthorityTypePrefix type : values()) {
			if (type.getPrefix().equals(prefix)) {
				return type;
			}
		}
		return null;
	}

	public static boolean isNameType(String cate) {
		// Calling equals on the constant's prefix means a null cate gives false rather than
		// throwing.
		return NAME.getPrefix().equals(cate);
	}

	public static boolean isAliasType(String type) {
		return ALIAS_TYPE.equals(type);
	}

	/** 유효하지 않은 유형이면 BusinessException */
	public static boolean isNotValid(String code) {
		// isNotValid never returns true: a bad prefix throws and a valid one returns false. For
		// example, "XX123" gives prefix "XX", find returns null and the method throws.
		if (find(getCodePrefix(code)) == null) {
			throw new BusinessException("올바르지 않은 전거 유형 입니다.");
		}
		return false;
	}

	/** 유형 코드 또는 전거키의 앞 2자 */
	public static String getCodePrefix(String code) {
		if (code == null || code.length() < 2) {
			return null;
		}
		return code.substring(0, 2);
	}

	/** 전거키로 유형 찾기, 없으면 null */
	public static AuthorityTypePrefix findPrefixByFullCode(String athrKey) {
		return find(getCodePrefix(athrKey));
	}

	/** 유형 코드의 한글명, 없으면 "" */
	public static String findDescription(String athrCate) {
		AuthorityTypePrefix type = find(athrCate);
		return type == null ? "" : type.getDescription();
	}
}
