/*
 * Carries a single archive file name, which is set at construction and read through a generated
 * getter.
 */
package eco.archivecms.domain.contents.model.itemset.vo;

import lombok.Getter;

/**
 * Contents Item Set Archive File Vo
 */
public class ContentsItemSetArchiveFileVo {
    @Getter
    private String archiveFileName;

    public ContentsItemSetArchiveFileVo(String archiveFileName){
        this.archiveFileName = archiveFileName;
    }
}
