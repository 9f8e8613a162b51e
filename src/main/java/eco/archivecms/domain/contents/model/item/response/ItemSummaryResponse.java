/*
 * Item card for dashboard lists with thumbnail file parts, view count and the creation date as
 * both a Date and a string.
 */
package eco.archivecms.domain.contents.model.item.response;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 대시보드 콘텐츠 요약 (인기 / 최신)
 */
@Getter
@Setter
public class ItemSummaryResponse {
    private String archiveItemCode;
    private String archiveItemName;
    private String thumbnailFileName;
    private String thumbnailFileExt;
    private String thumbnailFileUuid;
    private Integer viewCount;
    private Date dbCreateDate;
    private String dbCreateDateStr;
}
