package eco.archivecms.domain.contents.model.itemset.vo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Collection Vo
 */

@Data
public class CollectionVo {
    private String coTitle; //대장명

    private String collectionCode; //대장 코드

    private String coDepth; //등급

    private String coCreateDate; //기록물 생성시기

    private String coDeleteDate; //파기시기

    private String coThem; //테마

    private String coDescribe; //설명

    private String coOpenYn; //공개여부

    private String coCopyright; //저작권

    /**
     * A primitive int, so an unset count reads 0.
     */
    private int coChildCount; //하위리스트 갯수

    /**
     * Starts empty, so it is never null unless a setter assigns null.
     */
    private List<SeriesVo> seriesList = new ArrayList<>(); //시리즈
}
