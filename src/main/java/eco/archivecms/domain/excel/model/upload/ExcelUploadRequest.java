/*
 * Carries an uploaded Excel file together with a type string for one upload request.
 */
package eco.archivecms.domain.excel.model.upload;

import lombok.Getter;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@Getter
@Setter
public class ExcelUploadRequest {

	MultipartFile excelFile;//업로드한 엑셀파일

	String type;

}
