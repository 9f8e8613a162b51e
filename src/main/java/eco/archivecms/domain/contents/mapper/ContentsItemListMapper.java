package eco.archivecms.domain.contents.mapper;

import eco.archivecms.domain.contents.model.item.request.GetItemListRequest;
import eco.archivecms.domain.contents.model.item.response.ArchiveCodeResponse;
import eco.archivecms.domain.contents.model.item.vo.ArchiveCodeVo;
import eco.archivecms.domain.contents.model.item.vo.HierarchyFlatVo;
import eco.archivecms.domain.contents.model.item.vo.HierarchyVo;
import eco.archivecms.domain.contents.model.item.vo.ItemSummaryVo;
import eco.archivecms.domain.contents.model.item.vo.ItemVo;
import eco.archivecms.domain.contents.model.item.vo.ResourceTypesVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ContentsItemListMapper {

    int getContentsItemCount(GetItemListRequest param);

    List<ItemVo> getContentsItemList(GetItemListRequest param);

    List<ItemVo> getAllItemListForExcel(GetItemListRequest param);

    ItemSummaryVo getContentsItemSummary(String archiveItemCode);

    List<ArchiveCodeVo> getArchiveCodes();

    List<ResourceTypesVo> getResourceTypes();

    //소장처 파일 분류 코드 가져오기
    List<ArchiveCodeVo> getMaterialTypes();

    // select item list 효과 거는 부분
    int disableContentsSelectedItem(List<String> archiveItemCode);

    //status change
    List<ItemVo> findByArchiveItemCodeIn(List<String> archiveItemCode);

    /**
     * Same input as findByArchiveItemCodeIn. Only the statement behind it differs.
     */
    List<ItemVo> findByArchiveItemCodeInAndUseState(List<String> archiveItemCode);

    int updateServiceOpen(List<String> archiveItemCode, String toCode);

    //1. copy map with file
    List<ItemVo> findMappingByArchiveItemCodeIn(List<String> sourceCodes);

    /**
     * insertMapping, insertKeyword and insertAuthority add one row per call. The copy steps above
     * them return the rows to replay.
     */
    int insertMapping(@Param("archiveFileCode") String archiveFileCode, @Param("archiveItemCode") String archiveItemCode);

    //2. copy keywords
    List<ItemVo> findKeywordsByArchiveItemCodes(List<String> sourceCodes);

    int insertKeyword(@Param("archiveItemCode") String archiveItemCode, @Param("keyword") String keyword);

    //3. authorities
    List<ItemVo> findAuthoritiesByArchiveItemCodes(List<String> sourceCodes);

    int insertAuthority(@Param("archiveItemCode") String archiveItemCode, @Param("athrKey") String athrKey);

    // 아이템 세트 검색 시 Series 코드로 상위 Collection 코드 가져오는 부분
    String findCollectionCodeBySeriesCode(@Param("seriesCode") String seriesCode);
    /**
     * For single-row lookups, MyBatis returns null when no row matches and throws
     * TooManyResultsException if several do.
     */
    HierarchyVo getCollectionByCode(@Param("collectionCode") String collectionCode);

    /*
     * 아이템 세트 검색
     * 아이템 세트 검색 시 일치하는 파일이 있는 부분의 상위 부분과 파일 자체도 가져오는 부분
     * */
    List<HierarchyVo> findFilesByKeyword(@Param("keyword") String keyword);
    /**
     * Same single-row rule as getCollectionByCode.
     */
    HierarchyVo getSeriesByCode(@Param("seriesCode") String seriesCode);
    HierarchyVo getFileByCode(@Param("fileCode") String fileCode);

    // 파일과 아이템간 매핑된 코드값 가져오는 부분
    List<String> findFileCodesByItemCode(String itemCode);

    /*
     * LCODE만 포함하는 아카이브 코드 목록 조회
     * */
    List<ArchiveCodeResponse> getArchiveCodesByLCode();

    /**
     * The unfiltered and keyword variants share one result type, so callers can handle both alike.
     */
    List<HierarchyFlatVo> getHierarchyFlatAll();
    List<HierarchyFlatVo> getHierarchyFlatByKeyword(String keyword);

}
