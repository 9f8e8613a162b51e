/*
 * Answers whether a file extension belongs to one media type, with one nested holder class per
 * type, each delegating to the matching ItemMediaType constant; Docs checks TEXT and ThreeD checks
 * THREE_D.
 */
package eco.archivecms.domain.common.type;

import eco.archivecms.domain.contents.type.ItemMediaType;

/**
 * 업로드 허용 확장자 (ItemMediaType 의 확장자 목록, 대소문자 구분 없음, null/빈값은 false)
 */
public final class Extensions {

    /**
     * The private constructor blocks instances; every check is static.
     */
    private Extensions() {
    }

    private static boolean allowed(ItemMediaType type, String ext) {
        // The short-circuit keeps null from ever reaching isExtensionAllowed.
        return ext != null && !ext.isEmpty() && type.isExtensionAllowed(ext);
    }

    public static final class Images {
        public static boolean isImage(String ext) {
            return allowed(ItemMediaType.IMAGE, ext);
        }
    }

    public static final class Docs {
        public static boolean isDoc(String ext) {
            return allowed(ItemMediaType.TEXT, ext);
        }
    }

    public static final class Videos {
        public static boolean isVideo(String ext) {
            return allowed(ItemMediaType.VIDEO, ext);
        }
    }

    public static final class Audios {
        public static boolean isAudio(String ext) {
            return allowed(ItemMediaType.AUDIO, ext);
        }
    }

    public static final class ThreeD {
        public static boolean is3D(String ext) {
            return allowed(ItemMediaType.THREE_D, ext);
        }
    }
}
