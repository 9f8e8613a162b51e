package eco.archivecms.domain.contents.model.itemset.vo;

import java.util.List;

import lombok.Data;

/**
 * @Project archive-cms
 * @File SeriesVo.java
 * @Desc 아이템 세트 시리즈 정보를 담는 VO
 */

@Data
public class SeriesVo {
	private String seTitle;         		// 세트 타이틀(setTitle)
    private String seriesCode;        		// 시리즈 코드(setCode)
    private String seDepth;          		// 시리즈 깊이
    private String seCreateDate;    		// 세트 생성 일자(createDate)
    private String seDeleteDate;    		// 시리즈 삭제일(deleDate)
    private String seThem;           		// 테마
    private String seDescribe;       		// 시리즈 설명(setExple)
    private String seOpenYn;        		// 오픈 여부
    private String seCopyright;      		// 시리즈 저작권
    /**
     * Primitive int, so an unset child count reads as 0, never null.
     */
    private int seChildCount;          		// 시리즈의 하위 시리즈 수
    private List<FileVo> fileList;			// 파일 정보
}
