package eco.archivecms.domain.contents.model.itemset.vo;

import lombok.Data;

/**
 * Archive Lib Series Vo
 */
@Data
public class ArchiveLibSeriesVo {
    
    
    private String archiveSeriesCode; //시리즈 코드
    private String archiveSeriesName; //시리즈 명
    private String archiveFileName; //기록물명칭
}
