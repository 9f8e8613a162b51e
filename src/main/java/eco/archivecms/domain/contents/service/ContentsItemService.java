/*
 * Creates, updates, reads and deletes archive content items through MyBatis-style mappers, and
 * also fills in short text for existing items and builds dashboard and facet lists. On create and
 * update, checkItemAddInfoFK first checks that every referenced code exists. The main item row is
 * then written, followed by the child rows: parent links, describe element, keywords, attachments,
 * subtitles, creators, storage locations, authorities and sources. Update replaces most child sets
 * by deleting and re-inserting them, and matches attachments by idx. Every exception thrown here
 * is unchecked because none is declared, so a failure inside a @Transactional method rolls back
 * all writes made earlier in that call.
 */
package eco.archivecms.domain.contents.service;

import eco.archivecms.domain.common.mapper.CommonMapper;
import eco.archivecms.domain.common.model.MyBatisString;
import eco.archivecms.domain.common.model.request.DeleteLoggingDto;
import eco.archivecms.domain.common.model.vo.CodeVo;
import eco.archivecms.domain.common.service.HtmlTextExtractor;
import eco.archivecms.domain.contents.mapper.AuthorityMapper;
import eco.archivecms.domain.contents.mapper.ContentsItemMapper;
import eco.archivecms.domain.contents.mapper.ItemSummaryMapper;
import eco.archivecms.domain.contents.mapper.TrashMapper;
import eco.archivecms.domain.contents.model.comm.response.ArchiveKeywordResponse;
import eco.archivecms.domain.contents.model.item.request.ItemAuthorityRequest;
import eco.archivecms.domain.contents.model.item.request.ItemDescribeElementRequest;
import eco.archivecms.domain.contents.model.item.request.ItemPieceRequest;
import eco.archivecms.domain.contents.model.item.request.ItemRequest;
import eco.archivecms.domain.contents.model.item.request.ItemSetFacetRequest;
import eco.archivecms.domain.contents.model.item.response.ItemAuthorityResponse;
import eco.archivecms.domain.contents.model.item.response.ItemCreatorsResponse;
import eco.archivecms.domain.contents.model.item.response.ItemDescribeElementResponse;
import eco.archivecms.domain.contents.model.item.response.ItemDetailResponse;
import eco.archivecms.domain.contents.model.item.response.ItemParentResponse;
import eco.archivecms.domain.contents.model.item.response.ItemPieceResponse;
import eco.archivecms.domain.contents.model.item.response.ItemResponse;
import eco.archivecms.domain.contents.model.item.response.ItemSetFacetResponse;
import eco.archivecms.domain.contents.model.item.response.ItemSourceResponse;
import eco.archivecms.domain.contents.model.item.response.ItemStorageLocationResponse;
import eco.archivecms.domain.contents.model.item.response.ItemSubTopicResponse;
import eco.archivecms.domain.contents.model.item.response.ItemSummaryResponse;
import eco.archivecms.domain.contents.type.ArchiveActiveState;
import eco.archivecms.domain.contents.type.AuthorityTypePrefix;
import eco.archivecms.domain.contents.type.IdentifyPrefix;
import eco.archivecms.domain.contents.type.TrashLogType;
import eco.archivecms.domain.contents.utils.ItemSetFacetBuilder;
import eco.archivecms.global.error.ItemErrorCode;
import eco.archivecms.global.exception.BusinessException;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.exception.CustomNotfoundException;
import eco.archivecms.global.exception.SqlCRUDException;
import eco.archivecms.global.exception.item.ItemException;
import eco.archivecms.global.utils.file.FileUtils;
import eco.archivecms.global.utils.object.EcoDateUtil;
import eco.archivecms.global.utils.object.EcoStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 콘텐츠 아이템 서비스
 * 
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class ContentsItemService {

    /**
     * The final mapper and helper fields are filled by the Lombok-generated constructor, which
     * Spring uses for injection.
     */
    private final ContentsItemMapper contentsItemMapper;

    private final ItemSummaryMapper itemSummaryMapper;

    private final CommonMapper commonMapper;

    private final AuthorityMapper authorityMapper;

    private final HtmlTextExtractor htmlTextExtractor;

    private final TrashMapper trashMapper;

    /**
     * 쇼컨텐츠 일괄 재등록
     * 
     */
    @Transactional
    public void batchToShortContent() {
        // Each listed item is a candidate, but only items with no short content and a non-empty
        // describe HTML are changed.
        List<ItemResponse> itemList = contentsItemMapper.getOnlyUserArchiveItemCodeList();
        // The two counters only feed the final log line: one counts items that qualified, the
        // other counts those where the update reported at least one row.
        AtomicInteger targetTotal = new AtomicInteger(0);
        AtomicInteger applyTotal = new AtomicInteger(0);
        for (ItemResponse item : itemList) {
            String content = item.getShortContent();
            // Both conditions must hold, so an item that already has short content is never
            // overwritten, even if its describe text has changed.
            if (EcoStringUtil.isEmpty(content)
                    && item.getArchiveDescribe() != null
                    && !item.getArchiveDescribe().isEmpty()) {
                targetTotal.getAndIncrement();
                // The describe field holds HTML, and the stored short content is the plain text
                // that the extractor pulls out of it.
                String textContents = htmlTextExtractor.cleanAndExtractText(item.getArchiveDescribe());
                // The request carries only the item code and the new short content, so
                // updateShowContents receives no other item fields.
                ItemRequest itemReq = new ItemRequest();
                itemReq.setArchiveItemCode(item.getArchiveItemCode());
                itemReq.setShortContent(textContents);
                int result = contentsItemMapper.updateShowContents(itemReq);
                // A zero-row update is not an error here; it only leaves the applied total lower
                // than the target total.
                if (result > 0) {
                    applyTotal.getAndIncrement();
                }
            }
        }

        // For example, if 10 items are read, 4 qualify and 3 updates report rows, the log shows
        // target 4 and apply 3.
        log.info("batchToShortContent targetTotal {} / applyTotal {}", targetTotal, applyTotal);
    }

    /**
     * 콘텐츠 아이템 생성
     *
     * @param item 생성할 콘텐츠 아이템 객체
     * @return 생성된 콘텐츠 아이템 코드
     * @throws SqlCRUDException 아이템 생성에 실패한 경우 발생
     */
    @Transactional
    public String createContentsItem(ItemRequest item) {

        // 외래키 체크
        checkItemAddInfoFK(item);

        // A blank original flag is stored as null, while a blank provide flag defaults to "N";
        // update applies the same normalisation.
        if (EcoStringUtil.isEmpty(item.getOriginalYn())) {
            item.setOriginalYn(null);
        }
        if (EcoStringUtil.isEmpty(item.getOriginalProvideYn())) {
            item.setOriginalProvideYn("N");
        }

        // 아이템코드 채번 처리

        MyBatisString prefixValue = new MyBatisString();
        // The prefix is wrapped in MyBatisString because the code-numbering query takes an object
        // parameter and not a bare string.
        prefixValue.setValue(IdentifyPrefix.ITEM.getPrefix());

        // The code is allocated before any insert and set on the request, so every later child
        // insert that receives item uses this same code.
        String nextCode = commonMapper.getNextArchiveIdentifyCode(prefixValue);
        item.setArchiveItemCode(nextCode);

        // Contents Item 생성

        int dbResult = contentsItemMapper.createContentsItem(item);
        // Any zero-row insert throws, and the surrounding transaction then undoes the code
        // allocation and all work done so far.
        if (dbResult <= 0) {
            throw new SqlCRUDException("아이템 생성에 실패하였습니다.");
        }

        // 아이템 대표이미지 추가
        if (item.getThumbnailFileUuid() == null
                || item.getThumbnailFileName() == null) {
            // uuid 또는 파일명이 없을경우 처리
            item.setThumbnailFileUuid("NOIMAGE");
            // These placeholder markers are set only on the request object, which every later
            // mapper call in this method also receives.
            item.setThumbnailFileName("NOIMAGE");
            item.setThumbnailFileExt("NOIMAGE");

        } else {
            // The thumbnail is written with a separate update call after the main insert, and only
            // when both the uuid and the file name are present.
            int result = contentsItemMapper.updateItemThumbnail(item);
            if (result <= 0) {
                throw new SqlCRUDException("아이템 대표이미지 수정에 실패하였습니다.");
            }
        }

        // 상위계층 추가
        if (item.getItemParentList() != null && !item.getItemParentList().isEmpty()) {
            // All parent links are inserted in one call, and checkItemAddInfoFK has already
            // confirmed that each parent code exists.
            int result = contentsItemMapper.createContentsItemParent(item);
            if (result <= 0) {
                throw new SqlCRUDException("아이템 생성에 실패하였습니다. [상위계층 매핑 등록]");
            }
        }

        // A describe element row is inserted in every case, so with no input an empty element that
        // carries only the new item code is created.
        ItemDescribeElementRequest itemDescribeElementReqDto;
        if (item.getItemDescribeElement() != null) {
            item.getItemDescribeElement().setArchiveItemCode(nextCode);
            itemDescribeElementReqDto = item.getItemDescribeElement();
        } else {
            itemDescribeElementReqDto = new ItemDescribeElementRequest();
            itemDescribeElementReqDto.setArchiveItemCode(nextCode);
        }
        // Unlike keywords, pieces and subtitles, a zero-row result here aborts the whole create.
        int result = contentsItemMapper.createContentsItemDescribeElement(itemDescribeElementReqDto);
        if (result <= 0) {
            throw new SqlCRUDException("아이템 형태별 기술 요소 생성에 실패하였습니다.");
        }

        if (item.getArchiveKeywordVoList() != null && !item.getArchiveKeywordVoList().isEmpty()) {
            // Keywords are trimmed with strip() before insert; a keyword whose text is null would
            // throw a NullPointerException here.
            item.getArchiveKeywordVoList().forEach(keyword -> {
                keyword.setKeyword(keyword.getKeyword().strip());
            });
            // On create, the keyword, piece and subtitle insert counts are only logged, so zero
            // rows does not abort.
            result = contentsItemMapper.createContentsItemKeyword(item);
            log.info("createContentsItemKeyword result {}", result);
        }

        if (item.getItemPieceList() != null && !item.getItemPieceList().isEmpty()) {
            result = contentsItemMapper.createContentsItemPiece(item);
            log.info("createContentsItemPiece result {}", result);
        }

        if (item.getItemSubTopicList() != null && !item.getItemSubTopicList().isEmpty()) {
            result = contentsItemMapper.createContentsItemSubtitle(item);
            log.info("createContentsItemSubtitle result {}", result);
        }

        // 생산자 필수 등록
        if (item.getItemCreatorsList() != null && !item.getItemCreatorsList().isEmpty()) {
            // Creators are required, but this check runs after the main row and earlier children
            // are inserted, so the exception relies on rollback to undo them.
            result = contentsItemMapper.createContentsItemCreators(item);
            log.info("createContentsItemCreators result {}", result);
        } else {
            throw new CustomIllegalArgumentException("생산자 정보는 필수입니다.");
        }

        // 원소장처 필수 등록
        if (item.getItemStorageLocationList() != null && !item.getItemStorageLocationList().isEmpty()) {
            // Storage locations are also required on create, and a missing or empty list rolls
            // back everything already written.
            result = contentsItemMapper.createContentsItemOriginLocation(item);
            log.info("createContentsItemOriginLocation result {}", result);
        } else {
            throw new CustomIllegalArgumentException("원소장처 정보는 필수입니다.");
        }

        // 전거 선택
        if (item.getItemAuthorityList() != null && !item.getItemAuthorityList().isEmpty()) {
            // Authorities are optional, and their keys were already validated against
            // authorityMapper in checkItemAddInfoFK.
            result = contentsItemMapper.createContentsItemAuthority(item);
            log.info("createContentsItemAuthority result {}", result);
        }

        // 자료 출처
        if (item.getItemSourceList() != null && !item.getItemSourceList().isEmpty()) {

            // The counter numbers only the sources that have a URL but no name. For example,
            // sources (no name, url A), ("X", url B), (no name, url C) become names 자료출처1, X and
            // 자료출처2.
            AtomicInteger number = new AtomicInteger(1);

            item.getItemSourceList().forEach(source -> {
                if (EcoStringUtil.isEmpty(source.getItemSourceName())
                        && !EcoStringUtil.isEmpty(source.getItemSourceUrl())) {
                    // String concatenation uses the AtomicInteger's toString, so the current count
                    // is added to the label and then incremented for the next unnamed source.
                    source.setItemSourceName("자료출처" + number);
                    number.getAndIncrement();
                }
            });

            result = contentsItemMapper.createContentsItemSource(item);
            log.info("createContentsItemSource result {}", result);
        }

        // The returned value is the code allocated at the start, the same one written to the item
        // and all of its child rows.
        return nextCode;
    }

    /**
     * 콘텐츠 아이템 썸네일 삭제
     *
     * @param itemCode 삭제할 아이템 코드
     * @throws CustomNotfoundException 아이템이 존재하지 않는 경우 발생
     * @throws SqlCRUDException        대표이미지 삭제에 실패한 경우 발생
     */
    @Transactional
    public void deleteItemThumbNail(@NonNull String itemCode) {
        // Checking existence first lets a missing item raise not-found, while an existing item
        // whose delete changes no rows raises SqlCRUDException.
        int cnt = contentsItemMapper.isExistContentsItem(itemCode);
        if (cnt <= 0) {
            throw new CustomNotfoundException("아이템이 존재하지 않습니다.");
        }

        int result = contentsItemMapper.deleteItemThumbnail(itemCode);
        if (result <= 0) {
            throw new SqlCRUDException("아이템 대표이미지 삭제에 실패하였습니다.");
        }
    }

    /**
     * 콘텐츠 아이템 수정
     *
     * @param item 수정할 콘텐츠 아이템 객체
     * @throws CustomNotfoundException 아이템이 존재하지 않는 경우 발생
     * @throws SqlCRUDException        아이템 수정에 실패한 경우 발생
     */
    @Transactional
    public void updateContentsItem(ItemRequest item) {

        // Existence is checked before the reference checks, so an unknown item code is reported
        // ahead of any invalid sub-code.
        int cnt = contentsItemMapper.isExistContentsItem(item.getArchiveItemCode());
        if (cnt <= 0) {
            throw new CustomNotfoundException("아이템이 존재하지 않습니다.");
        }

        // 외래키 체크
        checkItemAddInfoFK(item);

        // Same normalisation as on create: a blank original flag becomes null, and a blank provide
        // flag becomes "N".
        if (EcoStringUtil.isEmpty(item.getOriginalYn())) {
            item.setOriginalYn(null);
        }
        if (EcoStringUtil.isEmpty(item.getOriginalProvideYn())) {
            item.setOriginalProvideYn("N");
        }

        // Contents Item 수정

        int dbResult = contentsItemMapper.updateContentsItem(item);
        if (dbResult <= 0) {
            throw new SqlCRUDException("아이템 수정에 실패하였습니다.");
        }

        // If either the uuid or the name is missing, no thumbnail call is made in this method.
        if (item.getThumbnailFileUuid() != null
                && item.getThumbnailFileName() != null) {
            // 아이템 대표이미지 수정
            int result = contentsItemMapper.updateItemThumbnail(item);
            if (result <= 0) {
                throw new SqlCRUDException("아이템 대표이미지 수정에 실패하였습니다.");
            }
        }

        // The describe element is updated only when one is sent, and its item code is overwritten
        // with the request's code whatever the client put there.
        if (item.getItemDescribeElement() != null) {

            // This copy ties the element update to the item being edited, not to any code that
            // came inside the element.
            item.getItemDescribeElement().setArchiveItemCode(item.getArchiveItemCode());
            ItemDescribeElementRequest itemDescribeElementReqDto = item.getItemDescribeElement();

            int result = contentsItemMapper.updateContentsItemDescribeElement(itemDescribeElementReqDto);
            if (result <= 0) {
                throw new SqlCRUDException("아이템 형태별 기술 요소 수정에 실패하였습니다.");
            }
        }

        // 상위계층 삭제 후 추가
        contentsItemMapper.deleteContentsItemParent(item.getArchiveItemCode());
        // Parent links are deleted unconditionally just above, so a null or empty list leaves the
        // item with no parents. On update, unlike on create, each re-insert must report rows.
        if (item.getItemParentList() != null && !item.getItemParentList().isEmpty()) {
            int result = contentsItemMapper.createContentsItemParent(item);
            if (result <= 0) {
                throw new SqlCRUDException("아이템 수정에 실패하였습니다. [상위계층 매핑 등록]");
            }
        }

        // 키워드 처리
        contentsItemMapper.deleteContentsItemKeyword(item.getArchiveItemCode());
        // Keywords follow the same delete-then-insert rule, with strip() applied first; zero
        // inserted rows aborts the update.
        if (item.getArchiveKeywordVoList() != null && !item.getArchiveKeywordVoList().isEmpty()) {
            item.getArchiveKeywordVoList().forEach(keyword -> {
                keyword.setKeyword(keyword.getKeyword().strip());
            });
            int keyResult = contentsItemMapper.createContentsItemKeyword(item);
            if (keyResult <= 0) {
                throw new SqlCRUDException("아이템 수정에 실패하였습니다. [키워드 등록]");
            }
        }

        // 부제 처리
        contentsItemMapper.deleteContentsItemSubtitle(item.getArchiveItemCode());
        // Subtitles are replaced the same way, so omitting the list clears them.
        if (item.getItemSubTopicList() != null && !item.getItemSubTopicList().isEmpty()) {
            int result = contentsItemMapper.createContentsItemSubtitle(item);
            if (result <= 0) {
                throw new SqlCRUDException("아이템 수정에 실패하였습니다. [부제 등록]");
            }
        }

        // 삭제 후 생성
        contentsItemMapper.deleteContentsItemCreators(item.getArchiveItemCode());
        // Unlike on create, creators are not required here, so an empty list removes all creators
        // without an error.
        if (item.getItemCreatorsList() != null && !item.getItemCreatorsList().isEmpty()) {
            int result = contentsItemMapper.createContentsItemCreators(item);
            if (result <= 0) {
                throw new SqlCRUDException("아이템 수정에 실패하였습니다. [생산자 등록]");
            }
        }

        contentsItemMapper.deleteContentsItemOriginLocation(item.getArchiveItemCode());
        // Storage locations are likewise optional on update, and an absent list clears them.
        if (item.getItemStorageLocationList() != null && !item.getItemStorageLocationList().isEmpty()) {
            int result = contentsItemMapper.createContentsItemOriginLocation(item);
            if (result <= 0) {
                throw new SqlCRUDException("아이템 수정에 실패하였습니다. [원소장처 등록]");
            }
        }

        contentsItemMapper.deleteContentsItemAuthority(item.getArchiveItemCode());
        // Authorities are cleared and re-inserted; their keys were validated earlier in
        // checkItemAddInfoFK.
        if (item.getItemAuthorityList() != null && !item.getItemAuthorityList().isEmpty()) {
            int result = contentsItemMapper.createContentsItemAuthority(item);
            if (result <= 0) {
                throw new SqlCRUDException("아이템 수정에 실패하였습니다. [전거 등록]");
            }
        }

        contentsItemMapper.deleteContentsItemSource(item.getArchiveItemCode());
        // Sources are re-inserted as sent, without the automatic naming that create applies to
        // unnamed sources.
        if (item.getItemSourceList() != null && !item.getItemSourceList().isEmpty()) {
            int result = contentsItemMapper.createContentsItemSource(item);

            if (result <= 0) {
                throw new SqlCRUDException("아이템 수정에 실패하였습니다. [자료 출처 등록]");
            }
        }

        // Attachments are matched by idx rather than fully replaced. When the list is null or
        // empty, every attachment row of the item is deleted instead.
        if (item.getItemPieceList() != null && !item.getItemPieceList().isEmpty()) {

            // 삭제 대상 첨부파일 조회
            List<ItemPieceResponse> dbItemPieceList = contentsItemMapper.getContentsItemToDeletePieceList(item);
            if (dbItemPieceList != null && !dbItemPieceList.isEmpty()) {
                // Each delete request carries the item code together with the idx, so the delete
                // is scoped to this item.
                List<ItemPieceRequest> dbItemPieceListToDelete = new ArrayList<>();
                dbItemPieceList.forEach(itemPiece -> {
                    ItemPieceRequest itemPieceRequest = new ItemPieceRequest();
                    itemPieceRequest.setArchiveItemCode(item.getArchiveItemCode());
                    itemPieceRequest.setIdx(itemPiece.getIdx());
                    dbItemPieceListToDelete.add(itemPieceRequest);
                });

                if (!dbItemPieceListToDelete.isEmpty()) {
                    for (ItemPieceRequest itemPieceRequest : dbItemPieceListToDelete) {
                        // Rows with a null or non-positive idx are skipped, because deletion is by
                        // idx only.
                        if (itemPieceRequest.getIdx() != null && itemPieceRequest.getIdx() > 0) {
                            contentsItemMapper.deleteContentsItemPieceByIdx(itemPieceRequest);
                        }
                    }
                }
            }

            // A piece with a positive idx is updated in place, and any other piece is inserted.
            // For example, pieces with idx 5, null and 0 give one update and two inserts.
            for (ItemPieceRequest itemPiece : item.getItemPieceList()) {
                // The item code is checked again for each piece, and a missing code throws before
                // that piece is written.
                if (item.getArchiveItemCode() != null
                        && !EcoStringUtil.isEmpty(item.getArchiveItemCode())) {
                    itemPiece.setArchiveItemCode(item.getArchiveItemCode());
                    if (itemPiece.getIdx() != null && itemPiece.getIdx() > 0) {
                        // 수정처리
                        int result = contentsItemMapper.updateContentsItemPieceSingle(itemPiece);
                        if (result <= 0) {
                            throw new SqlCRUDException("아이템 수정에 실패하였습니다. [첨부파일 수정]");
                        }
                    } else {
                        // 아이디가 없는경우는 신규등록처리
                        int result = contentsItemMapper.createContentsItemPieceSingle(itemPiece);
                        if (result <= 0) {
                            throw new SqlCRUDException("아이템 수정에 실패하였습니다. [첨부파일 등록]");
                        }
                    }
                } else {
                    throw new CustomIllegalArgumentException("아이템 코드가 없습니다.");
                }
            }
        } else {
            // 입력항목이 없는 경우 db만 삭제처리
            contentsItemMapper.deleteContentsItemPiece(item.getArchiveItemCode());
        }

    }

    /**
     * 아이템 외래키 데이터 체크
     *
     * @param item
     */
    private void checkItemAddInfoFK(ItemRequest item) {
        // Checks run in a fixed order and stop at the first failure, with a message that names the
        // failing code; nothing is written before this method returns.
        if (item.getItemParentList() != null && !item.getItemParentList().isEmpty()) {
            item.getItemParentList().forEach(parent -> {
                // Each parent is looked up by its archive identify code, and a zero count rejects
                // the request.
                int cnt = contentsItemMapper.isExistContentsItemParent(parent.getArchiveIdentifyCode());
                if (cnt <= 0) {
                    throw new CustomIllegalArgumentException("존재하지 않는 상위계층 입니다. CODE : " + parent.getArchiveIdentifyCode());
                }
            });
        }
        // Blank code fields are skipped, and any code that is present must resolve to a common
        // code row.
        if (!EcoStringUtil.isEmpty(item.getAcquisitionType())) {
            CodeVo commCode = commonMapper.getOneCommonCode(item.getAcquisitionType());
            if (commCode == null) {
                throw new CustomIllegalArgumentException("존재하지 않는 입수유형 입니다. CODE : " + item.getAcquisitionType());
            }
        }
        // Every creator type code in the list must exist, including duplicates, which are each
        // looked up again.
        if (item.getItemCreatorsList() != null && !item.getItemCreatorsList().isEmpty()) {
            item.getItemCreatorsList().forEach(creator -> {
                CodeVo commCode = commonMapper.getOneCommonCode(creator.getCreatorTypeCode());
                if (commCode == null) {
                    throw new CustomIllegalArgumentException("존재하지 않는 생산자 유형 입니다. CODE : " + creator.getCreatorTypeCode());
                }
            });
        }
        if (item.getItemStorageLocationList() != null && !item.getItemStorageLocationList().isEmpty()) {
            item.getItemStorageLocationList().forEach(location -> {
                CodeVo commCode = commonMapper.getOneCommonCode(location.getStorageLocationCode());
                if (commCode == null) {
                    throw new CustomIllegalArgumentException("존재하지 않는 원소장처 유형 입니다. CODE : " + location.getStorageLocationCode());
                }
            });
        }
        // The format type is checked against the item resource type table and not against common
        // codes.
        if (item.getFormatType() != null) {
            int count = commonMapper.getExistOneItemResourceType(item.getFormatType());
            if (count <= 0) {
                throw new CustomIllegalArgumentException("존재하지 않는 형태 유형 입니다. CODE : " + item.getFormatType());
            }
        }
        // Only null skips this lookup, so an empty string is still looked up and must match a
        // code.
        if (item.getMaterialType() != null) {
            CodeVo commCode = commonMapper.getOneCommonCode(item.getMaterialType());
            if (commCode == null) {
                throw new CustomIllegalArgumentException("존재하지 않는 유형 입니다. CODE : " + item.getMaterialType());
            }
        }
        if (!EcoStringUtil.isEmpty(item.getEventTheme())) {
            CodeVo commCode = commonMapper.getOneCommonCode(item.getEventTheme());
            if (commCode == null) {
                throw new CustomIllegalArgumentException("존재하지 않는 주제 입니다. CODE : " + item.getEventTheme());
            }
        }
        if (!EcoStringUtil.isEmpty(item.getCopyrightType())) {
            CodeVo commCode = commonMapper.getOneCommonCode(item.getCopyrightType());
            if (commCode == null) {
                throw new CustomIllegalArgumentException("존재하지 않는 저작권코드 입니다. CODE : " + item.getCopyrightType());
            }
        }
        if (!EcoStringUtil.isEmpty(item.getLanguageCode())) {
            CodeVo commCode = commonMapper.getOneCommonCode(item.getLanguageCode());
            if (commCode == null) {
                throw new CustomIllegalArgumentException("존재하지 않는 자료언어 입니다. CODE : " + item.getLanguageCode());
            }
        }
        // Authority keys are counted in the authority mapper's data, not in common codes.
        if (item.getItemAuthorityList() != null && !item.getItemAuthorityList().isEmpty()) {
            for (ItemAuthorityRequest authority : item.getItemAuthorityList()) {
                int count = authorityMapper.countAuthorityKey(authority.getAthrKey());
                if (count <= 0) {
                    throw new CustomIllegalArgumentException("존재하지 않는 전거 유형 입니다. CODE : " + authority.getAthrKey());
                }
            }
        }
    }

    /**
     * 콘텐츠 아이템 존재여부 조회
     *
     * @param idx 아이템 인덱스
     * @return 아이템 존재 여부
     */
    @Transactional(readOnly = true)
    public boolean isExistContentsItem(@NonNull String idx) {
        // The existence check passes for any positive count.
        int cnt = contentsItemMapper.isExistContentsItem(idx);
        return cnt > 0;
    }

    /**
     * 콘텐츠 아이템 상세 조회
     *
     * @param idx 아이템 인덱스
     * @return 콘텐츠 아이템 상세 정보
     */
    @Transactional(readOnly = true)
    public ItemResponse getContentsItemDetail(@NonNull String idx) {
        // The mapper result is returned unchanged, with no existence check and no exception here.
        return contentsItemMapper.getContentsItem(idx);
    }

    /**
     * 콘텐츠 아이템 상세 조회 (부속정보포함)
     *
     * @param item 아이템 정보
     * @return 콘텐츠 아이템 상세 응답
     */
    @Transactional(readOnly = true)
    public ItemDetailResponse getContentsItemDetailWithExtra(@NonNull ItemResponse item) {

        // The item passed in is used as it is; only its code is used to load the related data.
        ItemDetailResponse.ItemDetailResponseBuilder itemDetailRespDtoBuilder = ItemDetailResponse.builder();

        itemDetailRespDtoBuilder.item(item);

        List<ItemParentResponse> itemParentList = contentsItemMapper
                .getContentsItemParentList(item.getArchiveItemCode());

        // The facet builder fills each parent with a Korean navigation label.
        ItemSetFacetBuilder itemSetFacetBuilder = new ItemSetFacetBuilder();

        if (itemParentList != null && !itemParentList.isEmpty()) {
            itemParentList.forEach(itemParent -> {
                String naviNameKor = itemSetFacetBuilder.getNaviNameKor(itemParent);
                itemParent.setArchiveCateGoryNaviKor(naviNameKor);
            });
        }

        ItemDescribeElementResponse itemDescribeElement = contentsItemMapper
                .getContentsItemDescribeElement(item.getArchiveItemCode());

        List<ItemSubTopicResponse> itemSubTitles = contentsItemMapper
                .getContentsItemSubtitleList(item.getArchiveItemCode());

        List<ItemCreatorsResponse> itemCreators = contentsItemMapper
                .getContentsItemCreatorsList(item.getArchiveItemCode());

        List<ItemStorageLocationResponse> itemLocations = contentsItemMapper
                .getContentsItemOriginLocationList(item.getArchiveItemCode());

        List<ItemPieceResponse> itemAttachments = contentsItemMapper
                .getContentsItemPieceList(item.getArchiveItemCode());

        // A file size is formatted for display only when present, and a null original name becomes
        // an empty string.
        itemAttachments.forEach(itemAttachment -> {
            if (itemAttachment.getFileSize() != null) {
                itemAttachment.setFileSizeForHuman(FileUtils.getSizeForHuman(itemAttachment.getFileSize()));
            }
            if (itemAttachment.getFileOriginalName() == null) {
                itemAttachment.setFileOriginalName("");
            }
        });

        List<ArchiveKeywordResponse> itemKeywords = commonMapper.getArchiveKeywordList(item.getArchiveItemCode());

        List<ItemAuthorityResponse> itemAuthorityList = contentsItemMapper
                .getContentsItemAuthorityList(item.getArchiveItemCode());

        // The authority prefix is found from the full key, and keys that match no prefix leave it
        // unset.
        itemAuthorityList.forEach(itemAuthority -> {
            AuthorityTypePrefix authorityTypePrefix = AuthorityTypePrefix
                    .findPrefixByFullCode(itemAuthority.getAthrKey());
            if (authorityTypePrefix != null) {
                itemAuthority.setAuthorityPrefix(authorityTypePrefix.getPrefix());
            }
        });

        List<ItemSourceResponse> itemSources = contentsItemMapper
                .getContentsItemSourceList(item.getArchiveItemCode());

        // The builder puts together the item and every related list into one response.
        return itemDetailRespDtoBuilder
                .itemParentCategories(itemParentList)
                .itemDescribeElement(itemDescribeElement)
                .itemSubTitles(itemSubTitles)
                .itemCreators(itemCreators)
                .itemLocations(itemLocations)
                .itemAttachments(itemAttachments)
                .itemKeywords(itemKeywords)
                .itemAuthorities(itemAuthorityList)
                .itemSources(itemSources)
                .build();
    }

    /**
     * 콘텐츠 아이템 상태 변경 (휴지통으로 이동)
     *
     * @param idx 아이템 인덱스
     * @return 아이템 상태 변경 성공 여부
     * @throws CustomNotfoundException 해당 아이템을 찾을 수 없는 경우 발생
     */
    @Transactional
    public boolean disableContentsItem(@NonNull String idx) {

        // Soft delete: the item is kept and its use state is set to the trash code.
        int itemCnt = contentsItemMapper.isExistContentsItem(idx);

        if (itemCnt <= 0) {
            throw new CustomNotfoundException("해당 아이템을 찾을 수 없습니다.");
        }

        ItemRequest item = new ItemRequest();
        item.setArchiveItemCode(idx);
        item.setUseState(ArchiveActiveState.TRASH.getCode());

        // A zero-row update returns false instead of throwing.
        int result = contentsItemMapper.updateContentsItemState(item);
        return result > 0;
    }

    /**
     * 콘텐츠 아이템 완전 삭제
     *
     * @param idx 아이템 인덱스
     * @return 아이템 삭제 성공 여부
     * @throws ItemException           계층 매핑된 아이템이 존재하는경우 삭제 불가
     * @throws BusinessException       첨부파일이 등록된 경우 삭제 불가
     * @throws CustomNotfoundException 해당 아이템을 조회할 수 없는 경우
     * @throws SqlCRUDException        삭제 로그 기록에 실패한 경우
     */
    @Transactional
    public boolean deleteContentsItem(@NonNull String idx, DeleteLoggingDto deleteLoggingDto) {

        // Hard delete runs these steps in order: existence check, parent-link guard, attachment
        // guard, read of the name, removal of child rows, removal of the main row, and finally the
        // log entry.
        int itemCnt = contentsItemMapper.isExistContentsItem(idx);
        if (itemCnt <= 0) {
            throw new CustomNotfoundException("해당 아이템을 찾을 수 없습니다. <br> 아이템코드: " + idx);
        }

        // Any parent link blocks deletion, and the error carries a one-element list with this
        // item's code.
        List<ItemParentResponse> itemParentList = contentsItemMapper.getContentsItemParentList(idx);

        if (itemParentList != null && !itemParentList.isEmpty()) {
            List<String> linkedItemCodes = List.of(idx);
            throw new ItemException(ItemErrorCode.HIERARCHY_LINKED_PARENT_ITEMS, linkedItemCodes);
        }

        // Attachments must be removed separately first; any remaining attachment stops the delete
        // before anything is removed.
        List<ItemPieceResponse> itemAttachments = contentsItemMapper
                .getContentsItemPieceList(idx);
        if (itemAttachments != null && !itemAttachments.isEmpty()) {
            throw new BusinessException("등록한 첨부파일을 먼저 삭제 후 아이템을 삭제 해주세요. <br> 아이템코드: " + idx);
        }

        // The name is read before the rows are removed, so it can still be recorded in the delete
        // log.
        ItemResponse item = contentsItemMapper.getContentsItemOnlyName(idx);

        // Every child table is cleared before the main item row is deleted.
        contentsItemMapper.deleteContentsItemKeyword(idx);
        contentsItemMapper.deleteContentsItemParent(idx);
        contentsItemMapper.deleteContentsItemSubtitle(idx);
        contentsItemMapper.deleteContentsItemCreators(idx);
        contentsItemMapper.deleteContentsItemOriginLocation(idx);
        contentsItemMapper.deleteContentsItemAuthority(idx);
        contentsItemMapper.deleteContentsItemSource(idx);
        contentsItemMapper.deleteContentsItemDescribeElement(idx);
        contentsItemMapper.deleteContentsItemPiece(idx);

        // The main delete count is returned but not checked, while a failure to write the log
        // throws and rolls back all the deletes above.
        int result = contentsItemMapper.deleteContentsItem(idx);

        // 삭제 로그
        deleteLoggingDto.setType(TrashLogType.TYPE_ITEM.getCode());
        // The log entry records the trash type, the item code and the name that was read before
        // deletion.
        deleteLoggingDto.setCode(idx);
        deleteLoggingDto.setTitle(item.getArchiveItemName());

        int deleteLog = trashMapper.insertTrashDeleteLogV2(deleteLoggingDto);

        if (deleteLog <= 0) {
            log.error("아이템 삭제 로그 기록에 실패하였습니다. ITEM CODE : {}", idx);
            throw new SqlCRUDException("아이템 삭제에 실패하였습니다. <br> 아이템코드: " + idx);
        }
        return result > 0;
    }

    /**
     * 콘텐츠 아이템 집합 facet검색
     *
     * @param itemSetFacetRequest 아이템 집합 검색 조건
     * @return 아이템 집합 목록
     */
    @Transactional(readOnly = true)
    public List<ItemSetFacetResponse> searchItemSetListByFacet(@NonNull ItemSetFacetRequest itemSetFacetRequest) {

        // Flat parent rows are turned into a tree by ItemSetFacetBuilder, and no matches gives an
        // empty mutable list.
        List<ItemParentResponse> itemParentList = contentsItemMapper.getItemSetFacetList(itemSetFacetRequest);

        List<ItemSetFacetResponse> itemSetFacetList = new ArrayList<>();

        if (itemParentList != null && !itemParentList.isEmpty()) {
            ItemSetFacetBuilder itemSetFacetBuilder = new ItemSetFacetBuilder();
            itemSetFacetList = itemSetFacetBuilder.buildTree(itemParentList);
        }

        return itemSetFacetList;
    }

    /**
     * 대시보드 인기 콘텐츠 목록 조회
     *
     * @return 인기 콘텐츠 목록
     */
    @Transactional(readOnly = true)
    public List<ItemSummaryResponse> getDashboardPopularContentsList() {
        // Each summary that has a creation date gets a display string with a four-digit year, a
        // two-digit month and a two-digit day, separated by dots.
        List<ItemSummaryResponse> list = itemSummaryMapper.getDashboardPopularContentsList();

        if (list != null && !list.isEmpty()) {
            for (ItemSummaryResponse item : list) {
                if (item.getDbCreateDate() != null) {
                    String dateStr = EcoDateUtil.dateToString(
                            item.getDbCreateDate(),
                            "yyyy.MM.dd");
                    item.setDbCreateDateStr(dateStr);
                }
            }
        } else {
            // A null or empty result returns an immutable empty list, so callers never receive
            // null.
            return Collections.emptyList();
        }

        return list;
    }

    /**
     * 대시보드 최신 콘텐츠 목록 조회
     *
     * @return 최신 콘텐츠 목록
     */
    @Transactional(readOnly = true)
    public List<ItemSummaryResponse> getDashboardLatestContentsList() {
        // Latest items are formatted the same way as popular items, and rows without a date keep a
        // null display string.
        List<ItemSummaryResponse> list = itemSummaryMapper.getDashboardLatestContentsList();

        if (list != null && !list.isEmpty()) {
            for (ItemSummaryResponse item : list) {
                if (item.getDbCreateDate() != null) {
                    String dateStr = EcoDateUtil.dateToString(
                            item.getDbCreateDate(),
                            "yyyy.MM.dd");
                    item.setDbCreateDateStr(dateStr);
                }
            }
        } else {
            // A null or empty result becomes an immutable empty list.
            return Collections.emptyList();
        }

        return list;
    }

}
