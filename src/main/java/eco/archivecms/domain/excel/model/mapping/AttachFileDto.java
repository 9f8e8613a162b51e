/*
 * Groups the attachment entries mapped to one item code and temporary number.
 */
package eco.archivecms.domain.excel.model.mapping;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AttachFileDto {

	private String itemCode;
	private String tempNo;
	List<MappingFileDto> attachments;
}
