/*
 * Manages the trash for item sets, authority records and items: it counts and pages trashed
 * entries, restores them and permanently deletes them. Each operation passes its SQL work to
 * TrashMapper. AuthorityMapper supplies authority details and removes aliases. The batch methods
 * loop over the codes or keys they are given and reuse one mutable request object, setting its
 * current code before each mapper call. The transactional batches either collect a failure message
 * for each code or throw on the first failure.
 */
package eco.archivecms.domain.contents.service;

import eco.archivecms.domain.common.model.request.DeleteLoggingDto;
import eco.archivecms.domain.common.model.request.PageRequest;
import eco.archivecms.domain.contents.mapper.AuthorityMapper;
import eco.archivecms.domain.contents.mapper.TrashMapper;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityListRequest;
import eco.archivecms.domain.contents.model.authority.dto.response.AuthoritySearchResponse;
import eco.archivecms.domain.contents.model.authority.vo.AuthorityDetailVo;
import eco.archivecms.domain.contents.model.authority.vo.AuthoritySearchVo;
import eco.archivecms.domain.contents.model.item.response.GetItemSummaryResponse;
import eco.archivecms.domain.contents.model.item.vo.ItemSummaryVo;
import eco.archivecms.domain.contents.model.item.vo.ItemVo;
import eco.archivecms.domain.contents.model.trash.request.ContentsItemSetTrashRequestDto;
import eco.archivecms.domain.contents.model.trash.request.ItemTrashRequest;
import eco.archivecms.domain.contents.model.trash.request.ItemTrashRestoreRequest;
import eco.archivecms.domain.contents.model.trash.request.TrashDeleteLogRequest;
import eco.archivecms.domain.contents.model.trash.response.ContentsItemSetTrashResponseDto;
import eco.archivecms.domain.contents.model.trash.response.ItemTrashResponse;
import eco.archivecms.domain.contents.type.AuthorityTypePrefix;
import eco.archivecms.domain.contents.type.TrashLogType;
import eco.archivecms.global.commodel.Pagination;
import eco.archivecms.global.error.ItemErrorCode;
import eco.archivecms.global.exception.BusinessException;
import eco.archivecms.global.exception.item.ItemException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
@Slf4j
public class TrashService {

	private final TrashMapper trashMapper;
	private final AuthorityMapper authorityMapper;

	public int getItemSetTrashCount() {
		return trashMapper.getItemSetTrashCount();
	}

	public List<ContentsItemSetTrashResponseDto> getItemSetTrash(ContentsItemSetTrashRequestDto itemSetTrashReqDto) {
		// Fills the sort fields on the request in place, before the query reads them.
		itemSetTrashReqDto.setDefaultSortValues();

		return trashMapper.getItemSetTrash(itemSetTrashReqDto).stream()
				.map(ContentsItemSetTrashResponseDto::convertToDto).toList();
	}

	/**
	 * The total comes from the authority trash count, so these page numbers line up with
	 * getAuthorityTrashList for the same PageRequest.
	 */
	public Pagination createTrashPaginationInfo(PageRequest param) {
		int totalCount = trashMapper.getAuthorityTrashTotalCount();

		Pagination pagination = new Pagination();
		pagination.setPageInfo(param.getCurrentPageNo(), param.getSizePerPage(), param.getRange(), param.getPageSize(),
				totalCount);
		return pagination;
	}

	public List<AuthoritySearchResponse> getAuthorityTrashList(PageRequest param) {
		List<AuthoritySearchVo> resultVo = trashMapper.getAuthorityTrashList(param);
		return resultVo.stream().map(AuthoritySearchResponse::of).toList();
	}

	@Transactional
	public List<String> restoreItemSet(ContentsItemSetTrashRequestDto itemSetTrashReqDto) {
		List<String> itemSetCodes = itemSetTrashReqDto.getItemSetCodes();
		List<String> failureCode = new ArrayList<>();
		for (String code : itemSetCodes) {
			// The mapper calls read the code from this shared request object, so it must be set
			// before any branch runs.
			itemSetTrashReqDto.setItemSetCode(code);
			int restoreYnResult = 0;
			int restoreCodeResult = 0;

			// The markers are tested in the order CO, SE, FI and may appear anywhere in the code.
			// A code that contains none of them leaves both results at 0, so it is reported as a
			// failure below.
			if (code.contains("CO")) { // 컬렉션
				restoreYnResult = trashMapper.restoreCollectionYn(itemSetTrashReqDto);
				restoreCodeResult = trashMapper.restoreCollectionCode(itemSetTrashReqDto);
			} else if (code.contains("SE")) { // 시리즈
				restoreYnResult = trashMapper.restoreSeriesYn(itemSetTrashReqDto);
				restoreCodeResult = trashMapper.restoreSeriesCode(itemSetTrashReqDto);
			} else if (code.contains("FI")) { // 파일
				restoreYnResult = trashMapper.restoreFileYn(itemSetTrashReqDto);
				restoreCodeResult = trashMapper.restoreFileCode(itemSetTrashReqDto);
				// Runs only for file sets, after both restore updates, and its result is not
				// checked.
				trashMapper.deleteFileRestore(itemSetTrashReqDto);
			}

			// The flag update must touch a row; a set may have no detached children to re-attach.
			if (restoreYnResult > 0) {
			} else {
				log.error("Failed to update item set open status for code: " + code);
				// Failures are collected rather than thrown, so the remaining codes in the batch
				// still run and the caller receives the whole list.
				failureCode.add("복원실패: " + code);
			}
		}
		return failureCode;
	}

	/*
	 * 아카이브 콘텐츠 세트 완전 삭제
	 */
	@Transactional
	public List<String> deleteItemSet(ContentsItemSetTrashRequestDto itemSetTrashReqDto,
			DeleteLoggingDto deleteLoggingDto) {
		List<String> itemSetCodes = itemSetTrashReqDto.getItemSetCodes();
		List<String> failureCode = new ArrayList<>();

		for (String code : itemSetCodes) {
			itemSetTrashReqDto.setItemSetCode(code);
			int deleteResult = 0;
			String deleteTitle = null;

			// As in restoreItemSet, the first marker found picks the tables. The title is read
			// before the delete so that the log row can still name the set.
			if (code.contains("CO")) { // 컬렉션
				deleteTitle = trashMapper.getCollectionTitle(code);
				deleteResult = trashMapper.deleteCollection(itemSetTrashReqDto);
			} else if (code.contains("SE")) { // 시리즈
				deleteTitle = trashMapper.getSeriesTitle(code);
				deleteResult = trashMapper.deleteSeries(itemSetTrashReqDto);
			} else if (code.contains("FI")) { // 파일
				deleteTitle = trashMapper.getFileTitle(code);
				deleteResult = trashMapper.deleteFile(itemSetTrashReqDto);
			}

			// Runs for every code, whichever branch matched, and before the title check below.
			trashMapper.deleteKeyword(itemSetTrashReqDto);
			// 휴지통 비우기 로그 테이블 등록
			if (deleteTitle != null) {
				itemSetTrashReqDto.setItemSetTitle(deleteTitle);

				// One logging object is shared across the loop; its type, code and title are
				// rewritten on each pass.
				deleteLoggingDto.setType(TrashLogType.TYPE_SET.getCode());
				deleteLoggingDto.setCode(code);
				deleteLoggingDto.setTitle(deleteTitle);

				int deleteLogResult = trashMapper.insertTrashDeleteLogV2(deleteLoggingDto);

				// A code counts as deleted only if the set and its log row were affected (a set may
				// have no keywords).
				if (deleteResult > 0 && deleteLogResult > 0) {
				} else {
					log.error("Failed to update item set open status for code: " + code);
					// 삭제 실패한 코드 리스트에 추가
					failureCode.add("완전삭제 실패: " + code);
				}
			} else {
				// A null title, from a code with no marker or a lookup that returns nothing, stops
				// the whole batch with an exception. It is not added to the failure list.
				throw new BusinessException("아이템 세트 삭제 제목입력 오류");
			}
		}
		return failureCode;
	}

	@Transactional
	public void restoreAuthorityTrash(AuthorityListRequest param) {
		// Stops at the first key whose restore touches no row. Keys processed before it were
		// already updated within the same transactional call.
		for (String athrKey : param.getAthrKeyList()) {
			int result = trashMapper.restoreAuthority(athrKey);
			if (result < 1)
				throw new BusinessException("전거 데이터 복원에 실패하였습니다.");
		}
	}

	@Transactional
	public void deleteAuthorityTrash(AuthorityListRequest param, DeleteLoggingDto deleteLoggingDto) {
		for (String athrKey : param.getAthrKeyList()) {
			// Details are fetched before the delete so that the authority name is still available
			// for the log entry.
			AuthorityDetailVo detailVo = authorityMapper.getAuthorityDetail(athrKey);
			TrashDeleteLogRequest.of(detailVo);

			// Aliases are removed only for categories that AuthorityTypePrefix treats as name
			// types.
			if (AuthorityTypePrefix.isNameType(detailVo.athrCate())) {
				authorityMapper.deleteAllAlias(athrKey);
			}

			int result = trashMapper.deleteAuthority(athrKey);

			deleteLoggingDto.setType(TrashLogType.TYPE_AUTHORITY.getCode());
			deleteLoggingDto.setCode(athrKey);
			deleteLoggingDto.setTitle(detailVo.athrName());

			int addLogResult = trashMapper.insertTrashDeleteLogV2(deleteLoggingDto);
			// Throws if either the delete or its log insert affected no row.
			if (addLogResult < 1 || result < 1) {
				throw new BusinessException("전거 데이터 삭제 로그 추가에 실패하였습니다.");
			}
		}
	}

	public int getItemTrashCount(ItemTrashRequest itemTrashReqDto) {
		return trashMapper.getItemTrashCount(itemTrashReqDto);
	}
	
	public List<ItemTrashResponse> getTrashContentsItemList(ItemTrashRequest request) {
		List<ItemVo> vo = trashMapper.getTrashContentsItemList(request);

		return vo.stream()
				.map(ItemTrashResponse::of)
				.collect(Collectors.toList());
	}
	
	public GetItemSummaryResponse getItemTrashDetail(String archiveItemCode) {
		ItemSummaryVo vo = trashMapper.getItemTrashDetail(archiveItemCode);

		// A trashed item that cannot be found surfaces as ItemException with NOT_FOUND_ITEM rather
		// than as a null response.
		if (vo == null) {
			throw new ItemException(ItemErrorCode.NOT_FOUND_ITEM);
		}

		return GetItemSummaryResponse.of(vo);
	}
	
	@Transactional
	public int restoreItem(ItemTrashRestoreRequest request) {
		List<String> archiveItemCodes = request.getArchiveItemCodes();
		// A null or empty list returns 0 without calling the mapper. Otherwise the method returns
		// whatever count the mapper reports.
		if (archiveItemCodes == null || archiveItemCodes.isEmpty()) {
			return 0;
		}

		return trashMapper.restoreItem(archiveItemCodes);
	}
}
