/*
 * Classifies item media by category code and accepted file extensions.
 */
package eco.archivecms.domain.contents.type;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;

@Getter
public enum ItemMediaType {
    IMAGE("C04M01S00","이미지", Arrays.asList("jpg", "jpeg", "png")),
    TEXT("C04M02S00","텍스트", Arrays.asList("hwpx", "hwp", "doc", "docx", "pdf", "xls", "xlsx", "pptx", "ppt", "txt")),
    VIDEO("C04M03S00","비디오", Arrays.asList("mp4", "avi")),
    AUDIO("C04M04S00","오디오", Arrays.asList("mp3", "wav")),
    THREE_D("C04M05S00","3D", Arrays.asList("obj", "fbx", "pdf"));

    private final String code;
    private final String name;
    private final List<String> extensions;

    ItemMediaType(String code, String name, List<String> extensions) {
        this.code = code;
        this.name = name;
        this.extensions = extensions;
    }

    /**
     * Returns the category code, so string concatenation yields codes such as C04M01S00.
     */
    @Override
    public String toString() {
        return code;
    }

    /**
     * The input is lowercased before matching, so "PNG" passes for IMAGE. "pdf" passes for both
     * TEXT and THREE_D.
     */
    public boolean isExtensionAllowed(String ext) {
        return extensions.contains(ext.toLowerCase());
    }
}
