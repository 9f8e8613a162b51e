/*
 * Pairs an archive series code with its name, both exposed through Lombok getters.
 */
package eco.archivecms.domain.contents.model.itemset.vo;

import lombok.Getter;

/**
 * Contents Item Set Archive Series Vo
 */
public class ContentsItemSetArchiveSeriesVo {
    @Getter
    private String archiveSeriesCode;
    @Getter
    private String archiveSeriesName;

    /**
     * Takes the code first and then the name; swapped arguments would still compile because both
     * are strings.
     */
    public ContentsItemSetArchiveSeriesVo(String archiveSeriesCode,String archiveSeriesName){
        this.archiveSeriesCode = archiveSeriesCode;
        this.archiveSeriesName = archiveSeriesName;
    }
}
