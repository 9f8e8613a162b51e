package eco.archivecms.domain.file.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates getters and setters. Every field may be null; nothing here checks them.
 */
@Getter
@Setter
public class Case1Dto { 

	private String archiveItemCode;           // 아카이브 아이템 코드
    private String thumbnailFileName;         // 썸네일 파일명
    private String thumbnailFileExt;          // 썸네일 확장자
    private String thumbnailFileUuid;         // 썸네일 UUID
}
