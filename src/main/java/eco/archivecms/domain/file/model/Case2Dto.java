package eco.archivecms.domain.file.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Case2Dto {

	private String archiveItemCode;           // 아카이브 아이템 코드
    /**
     * fileOrder and fileSize are primitives that default to 0, so an unset value reads as zero.
     */
    private int fileOrder;                    // 파일 순서
    private long fileSize;                    // 파일 크기
    private String fileOriginalName;          // 파일 원본명
    private String saveUuid;                  // 저장 UUID
    private String fileExt;                   // 파일 확장자
    private String mimeType;                  // MIME 타입
    private String serviceOpenYn;             // 서비스 공개 여부
}
