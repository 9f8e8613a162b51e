package eco.archivecms.domain.contents.utils;

import eco.archivecms.domain.contents.type.IdentifyPrefix;

/**
 * 식별코드 형식 검사 (IdentifyPrefix 접두어 2자 + 영대문자/숫자 8자, 예: IT00000001, COAC000001)
 */
public final class CodeValidatorUtil {

    private CodeValidatorUtil() {
    }

    public static boolean isNotValidIdentifyCode(String code) {
        if (code == null || !code.matches("^[A-Z]{2}[A-Z0-9]{8}$")) {
            return true;
        }
        return IdentifyPrefix.find(IdentifyPrefix.getCodePrefix(code)) == null;
    }
}
