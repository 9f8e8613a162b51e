/*
 * MyBatis mapper for trash screens: it counts and lists trashed content sets, authorities and
 * items, restores them, and permanently deletes content sets at collection, series and file level.
 * Count and list methods pair up for paging, and each takes the same request type as its list. The
 * int results of the update, insert and delete statements are the affected row counts MyBatis
 * reports. Title lookups take a plain item set code rather than the request DTO. Delete logging is
 * written through one of two separate insert methods.
 */
package eco.archivecms.domain.contents.mapper;

import eco.archivecms.domain.common.model.request.DeleteLoggingDto;
import eco.archivecms.domain.common.model.request.PageRequest;
import eco.archivecms.domain.contents.model.authority.vo.AuthoritySearchVo;
import eco.archivecms.domain.contents.model.item.vo.ItemSummaryVo;
import eco.archivecms.domain.contents.model.item.vo.ItemVo;
import eco.archivecms.domain.contents.model.trash.request.ContentsItemSetTrashRequestDto;
import eco.archivecms.domain.contents.model.trash.request.ItemTrashRequest;
import eco.archivecms.domain.contents.model.trash.request.TrashDeleteLogRequest;
import eco.archivecms.domain.contents.model.trash.vo.ContentsItemSetTrashVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TrashMapper {
  /**
   * 콘텐츠 세트 휴지통 Count 반환
   * @return int
   */
  int getItemSetTrashCount();

  // 콘텐츠 세트 휴지통 목록 조회
  List<ContentsItemSetTrashVo> getItemSetTrash(ContentsItemSetTrashRequestDto requestDto);

  /**
   * 권한 휴지통 목록 카운드
   */
  int getAuthorityTrashTotalCount();

  /**
   * 권한 휴지통 목록
   */
  List<AuthoritySearchVo> getAuthorityTrashList(PageRequest pageRequest);

  // 콘텐츠 세트 휴지통 복구
  int restoreCollectionYn(ContentsItemSetTrashRequestDto requestDto);
  /**
   * Each level has a paired Yn and Code restore call taking the same request, so both are meant to
   * run for one restore.
   */
  int restoreCollectionCode(ContentsItemSetTrashRequestDto requestDto);

  int restoreSeriesYn(ContentsItemSetTrashRequestDto requestDto);
  int restoreSeriesCode(ContentsItemSetTrashRequestDto requestDto);

  int restoreFileYn(ContentsItemSetTrashRequestDto requestDto);
  int restoreFileCode(ContentsItemSetTrashRequestDto requestDto);
  /**
   * File restore has a third call that collection and series restores lack.
   */
  int deleteFileRestore(ContentsItemSetTrashRequestDto requestDto);

  // 콘텐츠 세트 휴지통 (컬렉션, 시리즈, 파일) 영구 삭제
  int deleteCollection(ContentsItemSetTrashRequestDto requestDto);
  /**
   * Returns a single String, so the query is expected to match at most one row per code.
   */
  String getCollectionTitle(String itemSetCode);

  int deleteSeries(ContentsItemSetTrashRequestDto requestDto);
  String getSeriesTitle(String itemSetCode);

  int deleteFile(ContentsItemSetTrashRequestDto requestDto);
  String getFileTitle(String itemSetCode);

  int deleteKeyword(ContentsItemSetTrashRequestDto requestDto);

  int restoreAuthority(String athrKey);
  int deleteAuthority(String athrKey);

  int insertTrashDeleteLog(TrashDeleteLogRequest deleteLogRequest);

  /**
   * Same purpose as insertTrashDeleteLog but takes the common DeleteLoggingDto instead of the
   * trash-specific request.
   */
  int insertTrashDeleteLogV2(DeleteLoggingDto deleteLoggingDto);

  /**
   * Shares ItemTrashRequest with getTrashContentsItemList so the total and the page use the same
   * filter.
   */
  int getItemTrashCount(ItemTrashRequest itemTrashRequest);

  List<ItemVo> getTrashContentsItemList(ItemTrashRequest itemTrashRequest);

  ItemSummaryVo getItemTrashDetail(String itemCode);

  /**
   * 아이템 복구
   * */
  int restoreItem(List<String> itemCodeList);
}
