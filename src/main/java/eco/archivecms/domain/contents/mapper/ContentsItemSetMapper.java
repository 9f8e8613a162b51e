package eco.archivecms.domain.contents.mapper;

import eco.archivecms.domain.contents.model.itemset.request.ArchvieLibReqDto;
import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetInputDto;
import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetListRequestDto;
import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetParentSearchDto;
import eco.archivecms.domain.contents.model.itemset.vo.ArchiveLibSeriesVo;
import eco.archivecms.domain.contents.model.itemset.vo.ArchiveLibTypeVo;
import eco.archivecms.domain.contents.model.itemset.vo.CollectionVo;
import eco.archivecms.domain.contents.model.itemset.vo.ContentsItemSetDetailVo;
import eco.archivecms.domain.contents.model.itemset.vo.ContentsItemSetListVo;
import eco.archivecms.domain.contents.model.itemset.vo.FileVo;
import eco.archivecms.domain.contents.model.itemset.vo.ItemInfoVo;
import eco.archivecms.domain.contents.model.itemset.vo.ParentCodeFileVo;
import eco.archivecms.domain.contents.model.itemset.vo.ParentCodeSeriesVo;
import eco.archivecms.domain.contents.model.itemset.vo.SeriesVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * MyBatis builds this interface at runtime. Each method name must match a statement id in the
 * mapped SQL, so renaming a method breaks its binding.
 */
@Mapper
public interface ContentsItemSetMapper {

  // 콘텐츠 세트 상세 정보 등록 및 수정 (상세 화면 조회)
  List<ContentsItemSetDetailVo> getItemSetDetailCollection(String itemSetCode);

  List<ContentsItemSetDetailVo> getItemSetDetailSeries(String itemSetCode);

  List<ContentsItemSetDetailVo> getItemSetDetailFile(String itemSetCode);

  /**
   * Returns an empty list, not null, when the set has no keywords.
   */
  List<String> getContentsItemSetKeyword(String itemSetCode);

  // 상위 계급 조회 (유산 시리즈 or 유산 파일)
  List<ParentCodeSeriesVo> getParentCodeListBySeries(ContentsItemSetParentSearchDto contentsItemSetParentSearchDto);
  List<ParentCodeFileVo> getParentCodeListByFile(ContentsItemSetParentSearchDto contentsItemSetParentSearchDto);

  // 값 유효성 검증 (상위코드, 이벤트테마코드)
  int isExistContentsItemSet(@Param("archiveSetCode") String archiveSetCode, @Param("archiveSetCate") String archiveSetCate);
  /**
   * Existence checks return a match count, and zero means the code is absent.
   */
  int isExistEventTheme(String eventTheme);
  int isExistCopyrightType(String copyrightType);

  // 콘텐츠 세트 (유산 컬렉션 or 유산 시리즈 or 유산 파일) 생성
  int createContentsItemSetCollection(ContentsItemSetInputDto contentsItemSetInputDto);
  /**
   * Insert and update methods return the affected row count, so zero means nothing was written.
   */
  int createContentsItemSetSeries(ContentsItemSetInputDto contentsItemSetInputDto);

  String getLibArchiveNextCode();
  List<ArchiveLibTypeVo> getLibArchiveTypeCode(String archiveTypeCode);
  int isExistLibArchiveTypeCode(ContentsItemSetInputDto contentsItemSetInputDto);
  /**
   * Returns null when the query yields no row.
   */
  String getNextLibArchiveCode();

  int createContentsItemSetFile(ContentsItemSetInputDto contentsItemSetInputDto);
  /**
   * Returns null when no row matches.
   */
  String selectThumnailUuid(ContentsItemSetInputDto contentsItemSetInputDto);

  // 콘텐츠 세트 (유산 컬렉션 or 유산 시리즈 or 유산 파일) 수정
  int updateContentsItemSetCollection(ContentsItemSetInputDto contentsItemSetInputDto);
  int updateContentsItemSetSeries(ContentsItemSetInputDto contentsItemSetInputDto);
  int updateContentsItemSetFile(ContentsItemSetInputDto contentsItemSetInputDto);

  // 콘텐츠 세트 키워드 등록 및 수정
  int deleteContentsItemSetKeyword(String itemSetCode);
  /**
   * Only the list has an explicit name. itemSetCode is bound under positional names such as
   * param2, unless parameter names are kept at compile time.
   */
  int insertContentsItemSetKeyword(@Param("keywordList") List<String> keywordList, String itemSetCode);

  // 상위코드 NULL로 처리
  String getCurrentArchiveParentCodeSeries(ContentsItemSetInputDto contentsItemSetInputDto);
  int updateNullArchiveParentCodeSeries(ContentsItemSetInputDto contentsItemSetInputDto);

  String getCurrentArchiveParentCodeFile(ContentsItemSetInputDto contentsItemSetInputDto);
  int updateNullArchiveParentCodeFile(ContentsItemSetInputDto contentsItemSetInputDto);

  // 아카이브 ID != Lib Archive Code check
  int isExistArchiveFile(ContentsItemSetInputDto contentsItemSetInputDto);

  // 콘텐츠 세트 목록 조회
  int getItemSetListCount(ContentsItemSetListRequestDto requestDto);
  List<ContentsItemSetListVo> getItemSetList(ContentsItemSetListRequestDto contentsItemSetListDto);

  // 콘텐츠 세트 상세 조회 관련 API
  List<String> getItemSetDetail_Keyword(ContentsItemSetListRequestDto requestDto);
  /**
   * Single-object results are null when no row matches and raise an error when more than one does.
   */
  CollectionVo getItemSetDetail_Collection_Info(ContentsItemSetListRequestDto requestDto);
  List<SeriesVo> getItemSetDetail_Series_code(ContentsItemSetListRequestDto requestDto);
  /**
   * A single unannotated List argument is exposed to the SQL as "list" or "collection".
   */
  List<FileVo> getItemSetDetail_File_code(List<String> seriesCodeList);
  List<ItemInfoVo> getItemSetDetail_Item_code(List<String> fileCodeList);
  /**
   * Returns one row as a column-to-value map. More than one result row raises an error, and no row
   * gives null.
   */
  Map<String, Object> getItemSetDetail_Item_Date(@Param("chunks") List<List<String>> chunks);
  List<ItemInfoVo> getItemSetDetail_Item_Creators(@Param("chunks") List<List<String>> chunks);
  List<ItemInfoVo> getItemSetDetail_Item_Origin_Location(@Param("chunks") List<List<String>> chunks);

  SeriesVo getItemSetDetail_Series_Info(ContentsItemSetListRequestDto requestDto);
  FileVo getItemSetDetail_Files_Info(ContentsItemSetListRequestDto requestDto);
  ItemInfoVo getItemSetDetail_Item_Info(ContentsItemSetListRequestDto requestDto);

  // 콘텐츠 세트 (컬렉션) 전시여부 수정
  int updateItemSetOpenYn_Collection(ContentsItemSetListRequestDto contentsItemSetListRequestDto);
  // 콘텐츠 세트 (시리즈) 전시여부 수정
  int updateItemSetOpenYn_Series(ContentsItemSetListRequestDto contentsItemSetListRequestDto);
  // 콘텐츠 세트 (파일) 전시여부 수정
  int updateItemSetOpenYn_File(ContentsItemSetListRequestDto contentsItemSetListRequestDto);

  // 콘텐츠 세트 키워드 조회
  int isExistsItemSetKeyword(ContentsItemSetListRequestDto contentsItemSetListRequestDto);

  // 콘텐츠 세트 키워드 등록
  int insetItemSetKeyword(ContentsItemSetListRequestDto requestDto);

  // 보유 아카이브 조회 관련 API
  int checkDuplicateArchive(ArchvieLibReqDto archiveReqDto);

  // ==================================
  // 콘텐츠 세트 컬렉션 연결 해제 및 휴지통 이동
  // ==================================

  // 컬렉션 <-> 시리즈 연결 해제
  int updateItemSet_Collection(ContentsItemSetListRequestDto requestDto);
  int updateItemSet_Collection_to_Series(ContentsItemSetListRequestDto requestDto);
  int updateItemSet_Series_disconnect(ContentsItemSetListRequestDto requestDto);

  // 컬렉션 휴지통 이동
  int updateItemSet_Collection_trash(ContentsItemSetListRequestDto requestDto);

  // 시리즈 <-> 파일 연결 해제
  int updateItemSet_Series(ContentsItemSetListRequestDto requestDto);
  int updateItemSet_Series_to_Files(ContentsItemSetListRequestDto requestDto);
  int updateItemSet_Files_disconnect(ContentsItemSetListRequestDto requestDto);

  // 시리즈 휴지통 이동
  int updateItemSet_Series_trash(ContentsItemSetListRequestDto requestDto);

  // 파일 <-> 아이템 연결 해제
  int updateItemSet_Files(ContentsItemSetListRequestDto requestDto);
  int updateItemSet_Files_to_Items(ContentsItemSetListRequestDto requestDto);
  int updateItemSet_Items_disconnect(ContentsItemSetListRequestDto requestDto);

  // 파일 휴지통 이동
  int updateItemSet_Files_trash(ContentsItemSetListRequestDto requestDto);

  // 콘텐츠 세트 엑셀 다운로드
  List<ContentsItemSetListVo> getExcelDownloadItemSetList(ContentsItemSetListRequestDto contentsItemSetListRequestDto);

  // ==================================
  // 아카이브 시스템 IF (하위 콘텐츠 목록)
  // ==================================
  // 컬렉션 및 로컬 콘텐츠 세트 목록 조회
  List<ArchiveLibSeriesVo> getArchiveSeriesList();
  /**
   * Returns an empty list, not null, when nothing matches.
   */
  List<ArchiveLibSeriesVo> getArchiveFileList(ContentsItemSetListRequestDto contentsItemSetListRequestDto);
  int isExistArchiveSeriesCode(ArchvieLibReqDto archiveReqDto);

  // 시리즈 및 파일 복사
  void copyArchiveSeries(Map<String, Object> paramMap);
  List<ArchiveLibSeriesVo> getArchiveFileCodeBySeriesCode(ArchvieLibReqDto archiveReqDto);
  /**
   * Map keys must match the parameter names used in the SQL.
   */
  void copyArchiveFile(Map<String, Object> paramMap);
}
