/*
 * Serves the read side of item management and a few batch writes, all through one mapper, and
 * turns the mapper's value objects into response objects. The class runs read-only transactions by
 * default, while the methods that disable or modify items open read-write transactions. Disabling
 * checks three things in order: every code was found, each item is still in use, and none is
 * linked to the hierarchy. Only then does it update. Modifying adds file mappings, keywords and
 * authority keys per item, skipping pairs that already exist. Two methods build a collection,
 * series and file tree: one from flat joined rows, one by walking up from an item's files.
 */
package eco.archivecms.domain.contents.service;

import eco.archivecms.domain.contents.mapper.ContentsItemListMapper;
import eco.archivecms.domain.contents.model.item.request.GetItemListRequest;
import eco.archivecms.domain.contents.model.item.request.ItemUpdateRequest;
import eco.archivecms.domain.contents.model.item.response.ArchiveCodeResponse;
import eco.archivecms.domain.contents.model.item.response.GetArchiveCodeResponse;
import eco.archivecms.domain.contents.model.item.response.GetHierarchyResponse;
import eco.archivecms.domain.contents.model.item.response.GetItemListResponse;
import eco.archivecms.domain.contents.model.item.response.GetItemSummaryResponse;
import eco.archivecms.domain.contents.model.item.response.GetResourceTypeResponse;
import eco.archivecms.domain.contents.model.item.vo.ArchiveCodeVo;
import eco.archivecms.domain.contents.model.item.vo.HierarchyFlatVo;
import eco.archivecms.domain.contents.model.item.vo.HierarchyVo;
import eco.archivecms.domain.contents.model.item.vo.ItemSummaryVo;
import eco.archivecms.domain.contents.model.item.vo.ItemVo;
import eco.archivecms.domain.contents.model.item.vo.ResourceTypesVo;
import eco.archivecms.global.error.ItemErrorCode;
import eco.archivecms.global.exception.item.ItemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 항목관리 목록 조회 관련 서비스 구현
 */
@Slf4j
@Service
@Transactional(readOnly = true)
@RequiredArgsConstructor
public class ContentsItemListServiceImpl implements ContentsItemListService {

    /**
     * Every method here delegates its queries and writes to this mapper, so the filtering and
     * ordering of results come from its queries.
     */
    private final ContentsItemListMapper contentsItemListMapper;

    /**
     * 컨텐츠 관리 목록 수 조회
     */
    @Override
    public int getContentsItemCount(final GetItemListRequest request) {
        // Passes the request straight to the mapper with no validation or defaults applied here.
        return contentsItemListMapper.getContentsItemCount(request);
    }

    /**
     * 컨텐츠 항목 목록 조회
     *
     * @param request 항목 목록 조회 요청 DTO
     * @return List<GetItemListResponse>
     */
    @Override
    public List<GetItemListResponse> getContentsItemList(GetItemListRequest request) {
        // Each row maps one-to-one to a response in the order the mapper returned it; an empty
        // result gives an empty list.
        final List<ItemVo> vo = contentsItemListMapper.getContentsItemList(request);

        return vo.stream()
                .map(GetItemListResponse::of)
                .collect(Collectors.toList());
    }

    /**
     * 엑셀 다운로드용 전체 항목 조회
     *
     * @param request 항목 목록 조회 요청 DTO
     * @return List<GetItemListResponse>
     */
    @Override
    public List<GetItemListResponse> getAllItemListForExcel(GetItemListRequest request) {
        // Same conversion as getContentsItemList but from a separate export query; the whole
        // result is held in memory as one list.
        final List<ItemVo> vo = contentsItemListMapper.getAllItemListForExcel(request);

        return vo.stream()
                .map(GetItemListResponse::of)
                .collect(Collectors.toList());
    }

    /**
     * 컨텐츠 항목 요약 조회
     *
     * @param archiveItemCode 컨텐츠 항목 코드
     * @return GetItemSummaryResponse
     */
    @Override
    public GetItemSummaryResponse getContentsItemSummary(final String archiveItemCode) {
        final ItemSummaryVo vo = contentsItemListMapper.getContentsItemSummary(archiveItemCode);

        // A missing item becomes NOT_FOUND_ITEM rather than a null response, so callers never
        // receive null here.
        if (vo == null) {
            throw new ItemException(ItemErrorCode.NOT_FOUND_ITEM);
        }

        return GetItemSummaryResponse.of(vo);
    }

    /**
     * 분류 코드 목록 조회
     *
     * @return List<GetArchiveCodeResponse>
     */
    @Override
    public List<GetArchiveCodeResponse> getArchiveCodes() {
        final List<ArchiveCodeVo> codeList = contentsItemListMapper.getArchiveCodes();
        return codeList.stream()
                .map(GetArchiveCodeResponse::of)
                .collect(Collectors.toList());
    }

    /**
     * 원문 타입 목록 조회
     *
     * @return List<GetResourceTypeResponse>
     */
    @Override
    public List<GetResourceTypeResponse> getResourceTypes() {
        final List<ResourceTypesVo> typeList = contentsItemListMapper.getResourceTypes();

        return typeList.stream()
                .map(GetResourceTypeResponse::of)
                .collect(Collectors.toList());
    }

    /**
     * 자료 타입 목록 조회
     *
     * @return List<GetArchiveCodeResponse>
     */
    @Override
    public List<GetArchiveCodeResponse> getMaterialTypes() {
        // Material types reuse the archive code response type because the mapper returns them as
        // ArchiveCodeVo too.
        final List<ArchiveCodeVo> codeList = contentsItemListMapper.getMaterialTypes();

        return codeList.stream()
                .map(GetArchiveCodeResponse::of)
                .collect(Collectors.toList());
    }

    /**
     * 컨텐츠 선택 항목 삭제 (사용여부 업데이트)
     *
     * @param archiveItemCodes 항목 코드 목록
     * @return int
     */
    @Override
    @Transactional
    public int disableContentsSelectedItem(final List<String> archiveItemCodes) {

        // All requested codes are looked up in one query before anything changes, so a failing
        // check below leaves every item untouched.
        final List<ItemVo> items = contentsItemListMapper.findByArchiveItemCodeIn(archiveItemCodes);
        // Compares counts, not codes: if two of three codes exist, 2 < 3 and the whole request
        // fails with NOT_FOUND_ITEMS. An empty input list gives 0 < 0, which is false, so it
        // passes this check.
        if (items.size() < archiveItemCodes.size()) {
            throw new ItemException(ItemErrorCode.NOT_FOUND_ITEMS);
        }

        // 2. 이미 삭제된 항목 체크
        for (ItemVo item : items) {
            // Only "Y" counts as in use; any other value, including null, means the item is
            // already disabled, and one such item fails the whole batch.
            if (!"Y".equals(item.getUseState())) {
                throw new ItemException(ItemErrorCode.ALREADY_DELETED_ITEMS);
            }
        }

        // 3. 계층 구조에 연결된 항목 체크
        final List<ItemVo> archiveItemCodeList = contentsItemListMapper.findByArchiveItemCodeInAndUseState(archiveItemCodes);
        // Any row returned by the linked-items query blocks the whole request, and the error
        // carries the linked codes.
        if (!archiveItemCodeList.isEmpty()) {
            // 계층 구조에 연결된 항목 코드 목록 추출 (중복 제거)
            final List<String> linkedCodes = archiveItemCodeList.stream()
                    .map(ItemVo::getArchiveItemCode)
                    .distinct()
                    .collect(Collectors.toList());
            // Codes are de-duplicated first, so an item that appears in several rows is listed
            // once in the error.
            throw new ItemException(ItemErrorCode.HIERARCHY_LINKED_ITEMS, linkedCodes);
        }

        // Reached only after all three checks pass; the result is whatever count the mapper
        // returns for the update.
        return contentsItemListMapper.disableContentsSelectedItem(archiveItemCodes);
    }

    /**
     * 컨텐츠 항목 정보 수정
     *
     * @param request 수정 요청 DTO
     * @return int
     */
    @Override
    @Transactional
    public int modifyContentsSelectedItems(final ItemUpdateRequest request) {
        // Sums the results of up to four independent steps, so the total mixes updated rows with
        // inserted rows and is not a count of items. For example, 2 items made public (2) plus 3
        // new keywords (3) gives 5.
        int updateCnt = 0;

        // 1. 공개/비공개 여부 업데이트
        if (request.getServiceOpenYn() != null) {
            // Runs whenever a value is present, even if it equals the current one, while the other
            // steps run only for non-empty lists. The method's own annotation overrides the
            // class-level read-only setting, so all steps commit or roll back together.
            updateCnt += contentsItemListMapper.updateServiceOpen(
                    request.getArchiveItemCodes(),
                    request.getServiceOpenYn()
            );
        }

        // 2. 원문 매핑(원문코드 - 항목코드 매핑) 추가
        if (request.getArchiveFileCodes() != null && !request.getArchiveFileCodes().isEmpty()) {
            updateCnt += processFileMappings(
                    request.getArchiveItemCodes(),
                    request.getArchiveFileCodes()
            );
        }

        // 3. 키워드 추가
        if (request.getKeywords() != null && !request.getKeywords().isEmpty()) {
            updateCnt += processKeywords(
                    request.getArchiveItemCodes(),
                    request.getKeywords()
            );
        }

        // 4. 권한키 추가
        if (request.getAthrKeys() != null && !request.getAthrKeys().isEmpty()) {
            updateCnt += processAuthorities(
                    request.getArchiveItemCodes(),
                    request.getAthrKeys()
            );
        }

        // Zero when the request sets nothing; an empty update raises no error.
        return updateCnt;
    }

    /**
     * 원문 매핑(원문코드 - 항목코드 매핑) 처리
     *
     * @param itemCodes 항목 코드 목록
     * @param fileCodes 원문 코드 목록
     * @return int
     */
    private int processFileMappings(List<String> itemCodes, List<String> fileCodes) {
        int updateCnt = 0;
        // One query fetches existing mappings for all items, and the loop below filters that list
        // per item instead of querying once per item.
        List<ItemVo> itemMapping = contentsItemListMapper.findMappingByArchiveItemCodeIn(itemCodes);

        for (String itemCode : itemCodes) {
            // Existing file codes for this item only. Example: itemCodes [A, B], fileCodes [f1,
            // f2] and an existing row A-f1 give A a new f2 and give B both f1 and f2, three
            // inserts in all.
            Set<String> existingFileCodes = itemMapping.stream()
                    .filter(item -> item.getArchiveItemCode().equals(itemCode))
                    .map(ItemVo::getArchiveFileCode)
                    .collect(Collectors.toSet());

            for (String fileCode : fileCodes) {
                if (existingFileCodes.contains(fileCode)) {
                    continue;
                }
                // Adds what the mapper returns for each insert to the running total.
                updateCnt += contentsItemListMapper.insertMapping(fileCode, itemCode);
            }
        }

        return updateCnt;
    }

    /**
     * 키워드 처리
     *
     * @param itemCodes 항목 코드 목록
     * @param keywords 키워드 목록
     * @return int
     */
    private int processKeywords(List<String> itemCodes, List<String> keywords) {
        int updateCnt = 0;
        // Same pattern as file mappings: fetch existing keywords once, then insert only
        // item-keyword pairs not yet present.
        List<ItemVo> itemKeywords = contentsItemListMapper.findKeywordsByArchiveItemCodes(itemCodes);

        for (String itemCode : itemCodes) {
            Set<String> existingKeywords = itemKeywords.stream()
                    .filter(keyword -> keyword.getArchiveItemCode().equals(itemCode))
                    .map(ItemVo::getKeyword)
                    .collect(Collectors.toSet());

            for (String keyword : keywords) {
                if (existingKeywords.contains(keyword)) {
                    continue;
                }
                // Argument order here is item code then keyword, unlike insertMapping, which takes
                // the file code first.
                updateCnt += contentsItemListMapper.insertKeyword(itemCode, keyword);
            }
        }

        return updateCnt;
    }

    /**
     * 권한키 처리
     *
     * @param itemCodes 항목 코드 목록
     * @param athrKeys 권한키 목록
     * @return int
     */
    private int processAuthorities(List<String> itemCodes, List<String> athrKeys) {
        int updateCnt = 0;
        // Same skip-existing pattern for authority keys; matching uses exact String equality, so a
        // key differing only in case or spacing counts as new.
        List<ItemVo> itemAuthorities = contentsItemListMapper.findAuthoritiesByArchiveItemCodes(itemCodes);

        for (String itemCode : itemCodes) {
            Set<String> existingAthrKeys = itemAuthorities.stream()
                    .filter(auth -> auth.getArchiveItemCode().equals(itemCode))
                    .map(ItemVo::getAthrKey)
                    .collect(Collectors.toSet());

            for (String athrKey : athrKeys) {
                if (existingAthrKeys.contains(athrKey)) {
                    continue;
                }
                updateCnt += contentsItemListMapper.insertAuthority(itemCode, athrKey);
            }
        }

        return updateCnt;
    }

    /**
     * Builds a three-level tree from flat rows in one pass; each row carries its collection,
     * series and file columns together.
     */
    @Override
    public List<GetHierarchyResponse> getItemHierarchy(String keyword) {

        // 1) 平坦化数据
        List<HierarchyFlatVo> rows;
        // A null, blank or whitespace-only keyword falls back to the full tree; otherwise the
        // trimmed keyword is passed.
        if (keyword != null && !keyword.trim().isEmpty()) {
            rows = contentsItemListMapper.getHierarchyFlatByKeyword(keyword.trim());
        } else {
            rows = contentsItemListMapper.getHierarchyFlatAll();
        }
        // No rows gives an immutable empty list.
        if (rows.isEmpty()) {
            return Collections.emptyList();
        }

        // 2) 组装树（LinkedHashMap保证顺序稳定）
        Map<String, GetHierarchyResponse> colMap = new LinkedHashMap<>();
        // Collections are keyed by code in first-seen order, and a collection's name comes from
        // the first row that introduces it.
        for (HierarchyFlatVo r : rows) {
            // collection
            GetHierarchyResponse col = colMap.computeIfAbsent(r.getCollectionCode(), c ->
                    GetHierarchyResponse.builder()
                            .code(c)
                            .name(r.getCollectionName())
                            .type("C")
                            .children(new ArrayList<>())
                            .build()
            );

            // series
            GetHierarchyResponse ser = col.getChildren().stream()
                    .filter(s -> s.getCode().equals(r.getSeriesCode()))
                    .findFirst()
                    .orElseGet(() -> {
                        // Created only when no child of this collection already has the row's
                        // series code; the lookup is a linear scan of that collection's children.
                        GetHierarchyResponse s = GetHierarchyResponse.builder()
                                .code(r.getSeriesCode())
                                .name(r.getSeriesName())
                                .type("S")
                                .parentCode(r.getCollectionCode())
                                .children(new ArrayList<>())
                                .build();
                        // Added to the parent before returning, so the next row with the same
                        // series code finds this node.
                        col.getChildren().add(s);
                        return s;
                    });

            // file
            ser.getChildren().add(
                    GetHierarchyResponse.builder()
                            .code(r.getFileCode())
                            .name(r.getFileName())
                            .type("F")
                            .parentCode(r.getSeriesCode())
                            .itemCount(r.getItemCount())
                            .children(Collections.emptyList())
                            .build()
            );
        }

        // Every row adds one file leaf, so rows A/S1/F1, A/S1/F2 and B/S2/F3 give A→S1→{F1, F2}
        // and B→S2→{F3}. File leaves get an immutable empty children list, so nothing can be added
        // under them.
        return new ArrayList<>(colMap.values());
    }

    @Override
    public List<GetHierarchyResponse> getItemHierarchyByItemCode(String itemCode) {

        // A null or blank code is rejected with NOT_FOUND_ITEM, while a non-blank code is passed
        // to the query untrimmed.
        if (itemCode == null || itemCode.trim().isEmpty()) {
            throw new ItemException(ItemErrorCode.NOT_FOUND_ITEM);
        }

        // 1. Item에서 File 코드 찾기
        List<String> fileCodeList = contentsItemListMapper.findFileCodesByItemCode(itemCode);
        // An item with no files returns an empty mutable list rather than an error.
        if (fileCodeList.isEmpty()) {
            return new ArrayList<>();
        }

        // 2. File로 Series 찾고, Series로 Collection 찾기
        Map<String, Set<String>> collectionToSeriesMap = new HashMap<>();
        Map<String, Set<String>> seriesToFileMap = new HashMap<>();

        // First pass walks up from each file to its series and collection, collecting codes only;
        // node details are fetched in the second pass.
        for (String fileCode : fileCodeList) {
            // File 정보 조회
            HierarchyVo file = contentsItemListMapper.getFileByCode(fileCode);
            // A file code with no file row is skipped without error.
            if (file == null) continue;

            // Series 코드
            String seriesCode = file.getParentCode();

            // Series의 Collection 코드 찾기
            String collectionCode = contentsItemListMapper.findCollectionCodeBySeriesCode(seriesCode);

            // Collection -> Series 매핑
            if (!collectionToSeriesMap.containsKey(collectionCode)) {
                collectionToSeriesMap.put(collectionCode, new HashSet<>());
            }
            // Sets drop repeats, so two files under one series record that series only once.
            collectionToSeriesMap.get(collectionCode).add(seriesCode);

            // Series -> File 매핑
            if (!seriesToFileMap.containsKey(seriesCode)) {
                seriesToFileMap.put(seriesCode, new HashSet<>());
            }
            seriesToFileMap.get(seriesCode).add(file.getCode());
        }

        // 3. 계층 구조 생성
        List<GetHierarchyResponse> result = new ArrayList<>();

        // HashMap and HashSet iteration leaves the order of collections, series and files in the
        // result undefined. Each node is read again from the mapper here, so every file row is
        // queried twice.
        for (String collectionCode : collectionToSeriesMap.keySet()) {
            // Collection 정보 조회
            HierarchyVo collection = contentsItemListMapper.getCollectionByCode(collectionCode);
            // A missing collection, series or file row drops that branch silently, and a
            // collection whose series all vanish still appears with an empty children list.
            if (collection == null) continue;

            GetHierarchyResponse collectionResponse = GetHierarchyResponse.of(collection);
            List<GetHierarchyResponse> seriesResponses = new ArrayList<>();

            for (String seriesCode : collectionToSeriesMap.get(collectionCode)) {
                // Series 정보 조회
                HierarchyVo series = contentsItemListMapper.getSeriesByCode(seriesCode);
                if (series == null) continue;

                GetHierarchyResponse seriesResponse = GetHierarchyResponse.of(series);
                List<GetHierarchyResponse> fileResponses = new ArrayList<>();

                for (String fileCode : seriesToFileMap.get(seriesCode)) {
                    // File 정보 조회
                    HierarchyVo file = contentsItemListMapper.getFileByCode(fileCode);
                    if (file == null) continue;

                    fileResponses.add(GetHierarchyResponse.of(file));
                }

                // Children are attached after the files are collected, so a series whose files all
                // vanished gets an empty list.
                seriesResponse.setChildren(fileResponses);
                seriesResponses.add(seriesResponse);
            }

            collectionResponse.setChildren(seriesResponses);
            result.add(collectionResponse);
        }

        return result;
    }

    @Override
    public List<ArchiveCodeResponse> getArchiveCodesByLCode() {

        // Returns the mapper's response objects directly, with no conversion step, unlike the
        // other list methods.
        return contentsItemListMapper.getArchiveCodesByLCode();

    }

}
