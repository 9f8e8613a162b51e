package eco.archivecms.domain.contents.type;

import lombok.Getter;

/**
 * 식별코드 접두어 (접두어 2자 + 8자리, 예: CO00000001, IT00000001)
 * 채번 시퀀스: cms_identify_seq_co / _se / _fi / _it
 */
@Getter
public enum IdentifyPrefix {
	COLLECTION("CO"),
	SERIES("SE"),
	FILE("FI"),
	ITEM("IT");

	private final String prefix;

	IdentifyPrefix(String prefix) {
		this.prefix = prefix;
	}

	/** 접두어로 찾기, 없으면 null */
	public static IdentifyPrefix find(String prefix) {
		if (prefix == null) {
			return null;
		}
		for (IdentifyPrefix identifyPrefix : values()) {
			if (identifyPrefix.getPrefix().equals(prefix)) {
				return identifyPrefix;
			}
		}
		return null;
	}

	/** 코드의 앞 2자, 2자 미만이면 null */
	public static String getCodePrefix(String code) {
		if (code == null || code.length() < 2) {
			return null;
		}
		return code.substring(0, 2);
	}
}
