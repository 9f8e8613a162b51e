package eco.archivecms.domain.excel.model.mapping;

import lombok.Getter;
import lombok.Setter;

/**
 * Metadata of one uploaded file; fileOrder gives its position among attachments.
 */
@Getter
@Setter
public class MappingFileDto {

	private String tempNo;					//임시파일 번호
	private String pureFileName;		//파일명
	private String fileExt;					//파일확장자
	private String saveUUID;			//저장 uuid명
	private String mimeType;				//MIME TYPE
	private int fileOrder;						//첨부 순서
	private long size;						//파일사이즈
	
	
}
