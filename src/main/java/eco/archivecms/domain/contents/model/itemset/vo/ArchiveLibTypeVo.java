package eco.archivecms.domain.contents.model.itemset.vo;

import lombok.Data;

/**
 * Archive Lib Type Vo
 */
@Data
public class ArchiveLibTypeVo {
    
    private String archiveLibCode; //기록물 대장 아이디
    private String archiveLibName; //저장 컬렉션
    

}
