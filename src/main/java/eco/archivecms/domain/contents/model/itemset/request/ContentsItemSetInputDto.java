/*
 * Mutable input for one item set: text fields, a keyword list and an uploaded thumbnail file, with
 * Lombok getters, setters and a toString over every field.
 */
package eco.archivecms.domain.contents.model.itemset.request;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.web.multipart.MultipartFile;

@Getter
@Setter
@ToString
public class ContentsItemSetInputDto {
    /**
     * Fields with no modifier are package-private, so code in other packages uses the Lombok
     * accessors.
     */
    String archiveSetCode;
    String archiveSetCate;
    String archiveSetName;
    String archiveSetLibCode; //아카이브 시리즈
    String archiveSetLibName;
    String eventTheme; //이벤트 테마
    String thumnailFileName;
    String thumnailFileUuid;
    String thumnailFileExt;
    String archiveCreateMiss; //생산처
    String archiveDescribe;
    String serviceOpenYn;
    /**
     * Kept as a String, and this class does no date parsing.
     */
    String createAt; //생산일자
    String copyrightType;
    String dbCreateDate;
    String dbUpdateDate;
    String useState; //사용유무
    String archiveSetParent;
    List<String> keyword; //키워드
    MultipartFile thumnailFile;
    int rowIndex;
    private String deleteThumnailYn;
    private Boolean deleteThumbnail;
}
