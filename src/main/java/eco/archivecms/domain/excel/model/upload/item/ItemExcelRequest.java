/*
 * Holds one spreadsheet row of an item upload and turns it into an ItemRequest. Each field carries
 * an @ExcelReadColumn annotation that gives its column index, header label and the rules declared
 * for that cell: required flag, maximum length, pattern, date format and whether the cell holds
 * several values. toItemRequest then builds the request. It copies single values, removes every
 * space from code cells and splits caret-separated cells into child request lists. Paired columns
 * must have equal counts, and Y/N flags are re-checked. Descriptive columns are trimmed into a
 * nested ItemDescribeElementRequest. Any rule failure stops the conversion with a
 * CustomIllegalArgumentException.
 */
package eco.archivecms.domain.excel.model.upload.item;

import eco.archivecms.domain.contents.model.comm.vo.ArchiveKeywordVo;
import eco.archivecms.domain.contents.model.item.request.ItemAuthorityRequest;
import eco.archivecms.domain.contents.model.item.request.ItemCreatorsRequest;
import eco.archivecms.domain.contents.model.item.request.ItemDescribeElementRequest;
import eco.archivecms.domain.contents.model.item.request.ItemParentRequest;
import eco.archivecms.domain.contents.model.item.request.ItemRequest;
import eco.archivecms.domain.contents.model.item.request.ItemSourceRequest;
import eco.archivecms.domain.contents.model.item.request.ItemStorageLocationRequest;
import eco.archivecms.domain.contents.model.item.request.ItemSubTopicRequest;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.type.YesOrNo;
import eco.archivecms.global.utils.excel.annotation.ExcelReadColumn;
import eco.archivecms.global.utils.excel.model.RowIndexed;
import eco.archivecms.global.utils.object.EcoStringUtil;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates a getter and setter for every field, and toItemRequest reads values through
 * those getters. The class implements RowIndexed so the sheet row number can travel with the data.
 */
@Getter
@Setter
public class ItemExcelRequest implements RowIndexed {

    /**
     * This required numeric column is copied unchanged into the request's tempNo. It is the only
     * annotated field that is not a String.
     */
    @ExcelReadColumn(
        columnIndex = 0,
        headerName = "임시번호",
        required = true
    )
    private Long tempNo;

    /**
     * The pattern allows FI followed by exactly eight digits, which is ten characters and matches
     * maxLength. As a multi-value cell, it can hold several codes joined by carets, and each code
     * becomes a parent reference.
     */
    @ExcelReadColumn(
        columnIndex = 1,
        headerName = "파일 식별번호",
        maxLength = 10,
        regex = "^FI[0-9]{8}$",
        isMultiData = true
    )
    private String fileIdentifyCode;

    @ExcelReadColumn(
        columnIndex = 2,
        headerName = "아이템명",
        required = true,
        maxLength = 200
    )
    private String itemName;

    /**
     * This date stays a string. toItemRequest always passes it to setCreateAtStr, even when it is
     * empty, unlike the production date further down.
     */
    @ExcelReadColumn(
        columnIndex = 3,
        headerName = "등록일자",
        dateFormat = "yyyy-MM-dd",
        isStringDate = true
    )
    private String regDateStr;

    @ExcelReadColumn(
        columnIndex = 4,
        headerName = "입수유형",
        maxLength = 9
    )
    private String acquisitionTypeCode;

    @ExcelReadColumn(
        columnIndex = 5,
        headerName = "부제",
        maxLength = 255,
        isMultiData = true
    )
    private String subTopic;

    /**
     * Codes in this cell pair up by position with the detail names in the next column. For
     * example, the second code gets the second detail name.
     */
    @ExcelReadColumn(
        columnIndex = 6,
        headerName = "생산자 코드",
        required = true,
        maxLength = 9,
        isMultiData = true
    )
    private String creatorCode;

    @ExcelReadColumn(
        columnIndex = 7,
        headerName = "생산자 상세명",
        maxLength = 255,
        isMultiData = true
    )
    private String creatorDetailName;

    /**
     * Location codes pair by position with the location detail names in the next column, in the
     * same way as creators.
     */
    @ExcelReadColumn(
        columnIndex = 8,
        headerName = "원소장처 코드",
        required = true,
        maxLength = 9,
        isMultiData = true
    )
    private String locationCode;

    @ExcelReadColumn(
        columnIndex = 9,
        headerName = "원소장처 상세명",
        maxLength = 255,
        isMultiData = true
    )
    private String locationDetailName;

    /**
     * Like the registration date, this is kept as a string with the declared yyyy-MM-dd format. It
     * is only copied when non-empty.
     */
    @ExcelReadColumn(
        columnIndex = 10,
        headerName = "생산연도",
        dateFormat = "yyyy-MM-dd",
        isStringDate = true
    )
    private String createDateStr;

    @ExcelReadColumn(
        columnIndex = 11,
        headerName = "소재지",
        maxLength = 100
    )
    private String itemLocation;

    @ExcelReadColumn(
        columnIndex = 12,
        headerName = "형태코드",
        required = true,
        maxLength = 4
    )
    private String itemFormCode;

    @ExcelReadColumn(
        columnIndex = 13,
        headerName = "유형코드",
        required = true,
        maxLength = 9
    )
    private String itemTypeCode;

    @ExcelReadColumn(
        columnIndex = 14,
        headerName = "주제코드",
        required = true,
        maxLength = 9
    )
    private String itemTopicCode;

    /**
     * Each caret-separated keyword is trimmed and becomes its own ArchiveKeywordVo.
     */
    @ExcelReadColumn(
        columnIndex = 15,
        headerName = "키워드",
        maxLength = 50,
        isMultiData = true
    )
    private String keywords;

    @ExcelReadColumn(
        columnIndex = 16,
        headerName = "주기사항"
    )
    private String periodicNotes;

    @ExcelReadColumn(
        columnIndex = 17,
        headerName = "저작권코드",
        maxLength = 9
    )
    private String copyrightCode;

    /**
     * The pattern restricts the cell to Y or N. toItemRequest also checks the value again through
     * YesOrNo.find.
     */
    @ExcelReadColumn(
        columnIndex = 18,
        headerName = "원본여부",
        regex = "^(Y|N)$"
    )
    private String isOriginal;

    @ExcelReadColumn(
        columnIndex = 19,
        headerName = "원본 URL",
        maxLength = 255
    )
    private String originalUrl;

    /**
     * Source names pair by position with the URLs in the next column. A name may have an empty
     * URL, but a URL without a name is dropped.
     */
    @ExcelReadColumn(
        columnIndex = 20,
        headerName = "자료출처명",
        maxLength = 100,
        isMultiData = true
    )
    private String dataSourceName;

    @ExcelReadColumn(
        columnIndex = 21,
        headerName = "자료출처 URL",
        maxLength = 255,
        isMultiData = true
    )
    private String dataSourceUrl;

    @ExcelReadColumn(
        columnIndex = 22,
        headerName = "원문제공여부",
        maxLength = 1,
        regex = "^(Y|N)$"
    )
    private String isOriginalText;

    @ExcelReadColumn(
        columnIndex = 23,
        headerName = "자료언어코드",
        maxLength = 9
    )
    private String dataLanguageCode;

    /**
     * Each caret-separated authority becomes one ItemAuthorityRequest key, with every space
     * removed.
     */
    @ExcelReadColumn(
        columnIndex = 24,
        headerName = "전거",
        maxLength = 1000,
        isMultiData = true
    )
    private String authorities;

    /**
     * The column index, not the declaration order, places this field. It reads column 44, after
     * the descriptive block that runs from 25 to 43, and its value goes on the ItemRequest itself,
     * not on the describe element.
     */
    @ExcelReadColumn(
        columnIndex = 44,
        headerName = "시대",
        maxLength = 300
    )
    private String generation;

    /**
     * Columns 25 through 43 each feed one field of the nested ItemDescribeElementRequest, trimmed
     * at both ends.
     */
    @ExcelReadColumn(
        columnIndex = 25,
        headerName = "ISBN",
        maxLength = 100
    )
    private String isbn;

    @ExcelReadColumn(
        columnIndex = 26,
        headerName = "문서번호",
        maxLength = 100
    )
    private String docsNumber;

    @ExcelReadColumn(
        columnIndex = 27,
        headerName = "크기",
        maxLength = 100
    )
    private String sizeInfo;

    @ExcelReadColumn(
        columnIndex = 28,
        headerName = "재질",
        maxLength = 100
    )
    private String qualityMaterial;

    @ExcelReadColumn(
        columnIndex = 29,
        headerName = "점수",
        maxLength = 100
    )
    private String scoreInfo;

    @ExcelReadColumn(
        columnIndex = 30,
        headerName = "쪽수",
        maxLength = 100
    )
    private String pageInfo;

    @ExcelReadColumn(
        columnIndex = 31,
        headerName = "발행일자",
        maxLength = 100
    )
    private String issueDateStr;

    @ExcelReadColumn(
        columnIndex = 32,
        headerName = "발행지",
        maxLength = 100
    )
    private String issuePlace;

    @ExcelReadColumn(
        columnIndex = 33,
        headerName = "출판사",
        maxLength = 100
    )
    private String publisher;

    @ExcelReadColumn(
        columnIndex = 34,
        headerName = "출판주기",
        maxLength = 100
    )
    private String publicationCycle;

    @ExcelReadColumn(
        columnIndex = 35,
        headerName = "세부형태",
        maxLength = 100
    )
    private String detailedForm;

    @ExcelReadColumn(
        columnIndex = 36,
        headerName = "주요인물",
        maxLength = 100
    )
    private String majorCharacter;

    @ExcelReadColumn(
        columnIndex = 37,
        headerName = "촬영자",
        maxLength = 100
    )
    private String photographer;

    @ExcelReadColumn(
        columnIndex = 38,
        headerName = "촬영장소",
        maxLength = 100
    )
    private String filmingLocation;

    @ExcelReadColumn(
        columnIndex = 39,
        headerName = "수량",
        maxLength = 100
    )
    private String quantity;

    @ExcelReadColumn(
        columnIndex = 40,
        headerName = "재생시간",
        maxLength = 100
    )
    private String playTime;

    @ExcelReadColumn(
        columnIndex = 41,
        headerName = "해상도",
        maxLength = 100
    )
    private String resolution;

    @ExcelReadColumn(
        columnIndex = 42,
        headerName = "URL",
        maxLength = 300
    )
    private String referenceUrl;

    @ExcelReadColumn(
        columnIndex = 43,
        headerName = "비고",
        maxLength = 300
    )
    private String referenceDescription;

    /**
     * This field has no column annotation, so it is not read from a cell. It holds the row
     * position for RowIndexed and is copied into the request so results can be matched back to the
     * sheet row.
     */
    private int rowIndex;

    /**
     * Builds the request section by section in column order. Empty cells leave the matching
     * request field untouched, and list fields are set only when at least one non-empty entry
     * survives. The first count mismatch or invalid Y/N flag throws CustomIllegalArgumentException
     * and the partly built request is discarded.
     */
    public ItemRequest toItemRequest() {
        ItemRequest itemRequest = new ItemRequest();

        // String.split takes a regular expression, and a bare caret is the start-of-input anchor,
        // so it is escaped to split on the literal character. For example, "FI00000001^FI00000002"
        // yields two codes.
        String multiDivider = "\\^";

        // The service-open flag is always Y for uploaded items. No column controls it.
        itemRequest.setServiceOpenYn("Y");
        itemRequest.setRowIndex(this.rowIndex);
        itemRequest.setTempNo(this.getTempNo());

        //아이템명
        itemRequest.setArchiveItemName(this.getItemName());

        //파일식별번호 && 부모 정보
        String archiveFileCodes = this.getFileIdentifyCode();
        if(!EcoStringUtil.isEmpty(archiveFileCodes)) {
            List<ItemParentRequest> itemParentRequests = new ArrayList<>();
            // Without a limit, split drops trailing empty strings. Empty pieces in the middle are
            // skipped by the check below, so "A^^B" produces two parents, A and B.
            String[] fileCodes = archiveFileCodes.split(multiDivider);
            for(String fileCode : fileCodes) {
                if(!EcoStringUtil.isEmpty(fileCode)) {
                    ItemParentRequest itemParentRequest = new ItemParentRequest();
                    itemParentRequest.setArchiveIdentifyCode(fileCode);
                    itemParentRequests.add(itemParentRequest);
                }
            }

            // If every piece was empty, the parent list is left unset instead of set to an empty
            // list.
            if(!itemParentRequests.isEmpty()) {
                itemRequest.setItemParentList(itemParentRequests);
            }
        }

        //등록일자
        itemRequest.setCreateAtStr(this.getRegDateStr());

        //입수유형
        String acquisitionTypeCode = this.getAcquisitionTypeCode();
        if(!EcoStringUtil.isEmpty(acquisitionTypeCode)) {
            // replaceAll removes every space character, including inner ones, not just those at
            // the ends. For example, "A 01" becomes "A01".
            acquisitionTypeCode = acquisitionTypeCode.replaceAll(" ","");
            itemRequest.setAcquisitionType(acquisitionTypeCode);
        }

        //부제
        String subTopics = this.getSubTopic();
        if(!EcoStringUtil.isEmpty(subTopics)) {
            List<ItemSubTopicRequest> itemSubTopicList = new ArrayList<>();
            String[] subTopicArray = subTopics.split(multiDivider);

            for(String subTopic : subTopicArray) {
                if(!EcoStringUtil.isEmpty(subTopic)) {
                    ItemSubTopicRequest itemSubTopicRequest = new ItemSubTopicRequest();
                    itemSubTopicRequest.setSubTopic(subTopic);
                    itemSubTopicList.add(itemSubTopicRequest);
                }
            }

            if(!itemSubTopicList.isEmpty()) {
                itemRequest.setItemSubTopicList(itemSubTopicList);
            }

        }

        //생산자 && 상세명
        String creatorCodes = this.getCreatorCode();
        String creatorDetailNames = this.getCreatorDetailName();
        // Creator details are read only when the code cell is non-empty. Detail names without any
        // codes are ignored.
        if(!EcoStringUtil.isEmpty(creatorCodes)) {
            List<ItemCreatorsRequest> itemCreatorRequests = new ArrayList<>();
            String[] creatorCodeArray = creatorCodes.split(multiDivider);

            // A missing detail cell becomes an empty string, so the split below yields a single
            // empty entry instead of failing on null.
            if(EcoStringUtil.isEmpty(creatorDetailNames)) {
                creatorDetailNames = "";
            }

            // The -1 limit keeps trailing empty pieces, so "name^" yields two entries and a blank
            // detail still holds its position. The code cell above is split without a limit, so a
            // trailing caret there drops its empty last piece.
            String[] creatorDetailNameArray = creatorDetailNames.split(multiDivider, -1);

            // Worked case: codes "C1^C2" with an empty detail cell gives 2 against 1 and throws.
            // Writing "^" as the detail gives ["", ""], so the counts match with blank details. A
            // single code with an empty detail cell passes, at 1 against 1.
            if(creatorCodeArray.length != creatorDetailNameArray.length) {
                throw new CustomIllegalArgumentException("생산자 코드와 생산자 상세명 갯수가 일치하지 않습니다.");
            }

            for(int i = 0; i < creatorCodeArray.length; i++ ) {
                String creatorCode = creatorCodeArray[i];
                String creatorDetailName = "";

                // Indexing is in range only because the length check above has already passed.
                creatorDetailName = creatorDetailNameArray[i];

                if(!EcoStringUtil.isEmpty(creatorCode)) {
                    creatorCode = creatorCode.replaceAll(" ","");
                }
                if(!EcoStringUtil.isEmpty(creatorDetailName)) {
                    creatorDetailName = creatorDetailName.trim();
                }

                // A position whose code is empty is skipped, and its detail name is discarded with
                // it. A kept creator may still carry an empty detail name.
                if(!EcoStringUtil.isEmpty(creatorCode)) {
                    ItemCreatorsRequest itemCreatorsRequest = new ItemCreatorsRequest();
                    itemCreatorsRequest.setCreatorTypeCode(creatorCode);
                    itemCreatorsRequest.setCreatorDetailName(creatorDetailName);
                    itemCreatorRequests.add(itemCreatorsRequest);
                }
            }

            if(!itemCreatorRequests.isEmpty()) {
                itemRequest.setItemCreatorsList(itemCreatorRequests);
            }
        }

        //원소장처 && 원소장처 상세명
        String locationCodes = this.getLocationCode();
        String locationDetailNames = this.getLocationDetailName();
        // The same pairing rules as for creators apply here: equal counts, -1 on the detail side
        // only, spaces stripped from codes, details trimmed, and entries with empty codes dropped.
        if(!EcoStringUtil.isEmpty(locationCodes)) {
            List<ItemStorageLocationRequest> itemLocationRequests = new ArrayList<>();
            String[] locationCodeArray = locationCodes.split(multiDivider);

            if(EcoStringUtil.isEmpty(locationDetailNames)) {
                locationDetailNames = "";
            }

            String[] locationDetailNameArray = locationDetailNames.split(multiDivider, -1);

            // Example: locations "L1^L2" with detail "Archive" gives 2 against 1, so the row is
            // rejected.
            if(locationCodeArray.length != locationDetailNameArray.length) {
                throw new CustomIllegalArgumentException("원소장처 코드와 원소장처 상세명 갯수가 일치하지 않습니다.");
            }

            for(int i = 0; i < locationCodeArray.length; i++ ) {
                String locationCode = locationCodeArray[i];
                String locationDetailName = "";

                locationDetailName = locationDetailNameArray[i];

                if(!EcoStringUtil.isEmpty(locationCode)) {
                    locationCode = locationCode.replaceAll(" ","");
                }
                if(!EcoStringUtil.isEmpty(locationDetailName)) {
                    locationDetailName = locationDetailName.trim();
                }

                if(!EcoStringUtil.isEmpty(locationCode)) {
                    ItemStorageLocationRequest itemLocationRequest = new ItemStorageLocationRequest();
                    itemLocationRequest.setStorageLocationCode(locationCode);
                    itemLocationRequest.setOriginLocationDetailName(locationDetailName);
                    itemLocationRequests.add(itemLocationRequest);
                }
            }

            if(!itemLocationRequests.isEmpty()) {
                itemRequest.setItemStorageLocationList(itemLocationRequests);
            }
        }

        //생산연도
        String createDateStr = this.getCreateDateStr();
        // Unlike the registration date, this value is set only when present, so an empty cell
        // leaves the request's default in place.
        if(!EcoStringUtil.isEmpty(createDateStr)) {
            itemRequest.setArchiveCreateAtStr(createDateStr);
        }

        //소재지
        String itemLocation = this.getItemLocation();
        if(!EcoStringUtil.isEmpty(itemLocation)) {
            itemRequest.setItemLocation(itemLocation);
        }

        //형태코드
        String itemFormCode = this.getItemFormCode();
        // The form, type and topic codes are all required columns. Each has every space removed
        // before it is stored under a differently named request field.
        if(!EcoStringUtil.isEmpty(itemFormCode)) {
            itemFormCode = itemFormCode.replaceAll(" ","");
            itemRequest.setFormatType(itemFormCode);
        }

        //유형코드
        String itemTypeCode = this.getItemTypeCode();
        if(!EcoStringUtil.isEmpty(itemTypeCode)) {
            itemTypeCode = itemTypeCode.replaceAll(" ","");
            itemRequest.setMaterialType(itemTypeCode);
        }

        //주제코드
        String itemTopicCode = this.getItemTopicCode();
        if(!EcoStringUtil.isEmpty(itemTopicCode)) {
            itemTopicCode = itemTopicCode.replaceAll(" ","");
            itemRequest.setEventTheme(itemTopicCode);
        }

        //키워드
        String keywords = this.getKeywords();
        if(!EcoStringUtil.isEmpty(keywords)) {
            List<ArchiveKeywordVo> keywordList = new ArrayList<>();
            String[] keywordArray = keywords.split(multiDivider);

            for(String keyword : keywordArray) {
                if(!EcoStringUtil.isEmpty(keyword)) {
                    keyword = keyword.trim();
                    ArchiveKeywordVo archiveKeywordVo = new ArchiveKeywordVo();
                    archiveKeywordVo.setKeyword(keyword);
                    keywordList.add(archiveKeywordVo);
                }
            }

            if(!keywordList.isEmpty()) {
                itemRequest.setArchiveKeywordVoList(keywordList);
            }
        }

        //주기사항
        String periodicNotes = this.getPeriodicNotes();
        if(!EcoStringUtil.isEmpty(periodicNotes)) {
            itemRequest.setArchiveDescribe(periodicNotes);
        }

        //저작권코드
        if(!EcoStringUtil.isEmpty(this.getCopyrightCode())) itemRequest.setCopyrightType(this.getCopyrightCode().replaceAll(" ",""));

        //원본여부
        String isOriginal = this.getIsOriginal();
        if(!EcoStringUtil.isEmpty(isOriginal)) {
            // find returns null for any value it does not recognise, and that null triggers the
            // exception. The request stores the original string, not the enum constant.
            YesOrNo isOriginalType = YesOrNo.find(isOriginal);
            if(isOriginalType == null) {
                throw new CustomIllegalArgumentException("원본 여부는 Y 또는 N만 가능합니다.");
            }
            itemRequest.setOriginalYn(isOriginal);
        }

        //원본 URL
        String originalUrl = this.getOriginalUrl();
        if(!EcoStringUtil.isEmpty(originalUrl)) {
            // URLs here lose every space, including inner ones. Data source URLs below are only
            // trimmed.
            originalUrl = originalUrl.replaceAll(" ","");
            itemRequest.setOriginalUrl(originalUrl);
        }

        //자료출처 && URL
        String dataSourceNames = this.getDataSourceName();
        String dataSourceUrls = this.getDataSourceUrl();
        if(!EcoStringUtil.isEmpty(dataSourceNames)) {
            List<ItemSourceRequest> itemDataSourceRequests = new ArrayList<>();
            // Unlike the code columns, names are split with -1, so both sides keep trailing empty
            // pieces. The count check compares the cells piece by piece. For example, "A^B" with
            // URLs "u1^" gives 2 against 2 and passes.
            String[] dataSourceNameArray = dataSourceNames.split(multiDivider, -1);

            if(EcoStringUtil.isEmpty(dataSourceUrls)) {
                dataSourceUrls = "";
            }

            String[] dataSourceUrlArray = dataSourceUrls.split(multiDivider, -1);

            // Example: two names with an empty URL cell gives 2 against 1 and throws. Each extra
            // name needs its own caret in the URL cell, even when that URL is blank.
            if(dataSourceNameArray.length != dataSourceUrlArray.length) {
                throw new CustomIllegalArgumentException("자료 출처명과 자료 출처 URL 갯수가 일치하지 않습니다.");
            }

            for(int i = 0; i < dataSourceNameArray.length; i++ ) {
                String dataSourceName = dataSourceNameArray[i];
                String dataSourceUrl = "";

                dataSourceUrl = dataSourceUrlArray[i];

                // Source names and URLs are only trimmed at the ends.
                if(!EcoStringUtil.isEmpty(dataSourceName)) {
                    dataSourceName = dataSourceName.trim();
                }
                if(!EcoStringUtil.isEmpty(dataSourceUrl)) {
                    dataSourceUrl = dataSourceUrl.trim();
                }

                // Only named sources are kept, so a URL whose paired name is empty is discarded.
                if(!EcoStringUtil.isEmpty(dataSourceName)) {
                    ItemSourceRequest itemDataSourceRequest = new ItemSourceRequest();
                    itemDataSourceRequest.setItemSourceName(dataSourceName);
                    itemDataSourceRequest.setItemSourceUrl(dataSourceUrl);
                    itemDataSourceRequests.add(itemDataSourceRequest);
                }
            }

            if(!itemDataSourceRequests.isEmpty()) {
                itemRequest.setItemSourceList(itemDataSourceRequests);
            }
        }

        //원문 제공 여부
        String isOriginalText = this.getIsOriginalText();
        if(!EcoStringUtil.isEmpty(isOriginalText)) {
            // This is the same Y/N re-check as the original flag, and the raw string is again what
            // gets stored.
            YesOrNo isOriginalTextType = YesOrNo.find(isOriginalText);
            if(isOriginalTextType == null) {
                throw new CustomIllegalArgumentException("원문 제공 여부는 Y 또는 N만 가능합니다.");
            }
            itemRequest.setOriginalProvideYn(isOriginalText);
        }

        //자료언어코드
        String dataLanguageCode = this.getDataLanguageCode();
        if(!EcoStringUtil.isEmpty(dataLanguageCode)) {
            dataLanguageCode = dataLanguageCode.replaceAll(" ","");
            itemRequest.setLanguageCode(dataLanguageCode);
        }

        //전거
        String authorities = this.getAuthorities();
        if(!EcoStringUtil.isEmpty(authorities)) {
            List<ItemAuthorityRequest> itemAuthoritiesRequests = new ArrayList<>();
            String[] authoritiesArray = authorities.split(multiDivider);

            for(String authority : authoritiesArray) {
                if(!EcoStringUtil.isEmpty(authority)) {
                    // Authority keys have every space removed, which differs from keywords, where
                    // only the ends are trimmed.
                    authority = authority.replaceAll(" ","");
                    ItemAuthorityRequest itemAuthoritiesRequest = new ItemAuthorityRequest();
                    itemAuthoritiesRequest.setAthrKey(authority);
                    itemAuthoritiesRequests.add(itemAuthoritiesRequest);
                }
            }

            if(!itemAuthoritiesRequests.isEmpty()) {
                itemRequest.setItemAuthorityList(itemAuthoritiesRequests);
            }
        }

        // The describe element is created unconditionally. The request therefore always carries
        // one, even when all descriptive columns are empty and its fields stay unset.
        ItemDescribeElementRequest itemDescribeElementRequest = new ItemDescribeElementRequest();

        //ISBN
        String isbn = this.getIsbn();
        if(!EcoStringUtil.isEmpty(isbn)) {
            isbn = isbn.trim();
            itemDescribeElementRequest.setIsbn(isbn);
        }

        //문서번호
        String docsNumber = this.getDocsNumber();
        if(!EcoStringUtil.isEmpty(docsNumber)) {
            docsNumber = docsNumber.trim();
            itemDescribeElementRequest.setDocsNumber(docsNumber);
        }

        //크기
        String sizeInfo = this.getSizeInfo();
        if(!EcoStringUtil.isEmpty(sizeInfo)) {
            sizeInfo = sizeInfo.trim();
            itemDescribeElementRequest.setSizeInfo(sizeInfo);
        }

        //재질
        String qualityMaterial = this.getQualityMaterial();
        if(!EcoStringUtil.isEmpty(qualityMaterial)) {
            qualityMaterial = qualityMaterial.trim();
            itemDescribeElementRequest.setQualityMaterial(qualityMaterial);
        }

        //점수
        String scoreInfo = this.getScoreInfo();
        if(!EcoStringUtil.isEmpty(scoreInfo)) {
            scoreInfo = scoreInfo.trim();
            itemDescribeElementRequest.setScoreInfo(scoreInfo);
        }

        //쪽수
        String pageInfo = this.getPageInfo();
        if(!EcoStringUtil.isEmpty(pageInfo)) {
            pageInfo = pageInfo.trim();
            itemDescribeElementRequest.setPageInfo(pageInfo);
        }

        //발행일자
        String issueDateStr = this.getIssueDateStr();
        // The issue date is stored as trimmed free text. This column declares no date format,
        // unlike the registration and production dates.
        if(!EcoStringUtil.isEmpty(issueDateStr)) {
            issueDateStr = issueDateStr.trim();
            itemDescribeElementRequest.setIssueDate(issueDateStr);
        }

        //발행지
        String issuePlace = this.getIssuePlace();
        if(!EcoStringUtil.isEmpty(issuePlace)) {
            issuePlace = issuePlace.trim();
            itemDescribeElementRequest.setIssuePlace(issuePlace);
        }

        //출판사
        String publisher = this.getPublisher();
        if(!EcoStringUtil.isEmpty(publisher)) {
            publisher = publisher.trim();
            itemDescribeElementRequest.setPublisher(publisher);
        }

        //출판주기
        String publicationCycle = this.getPublicationCycle();
        if(!EcoStringUtil.isEmpty(publicationCycle)) {
            publicationCycle = publicationCycle.trim();
            itemDescribeElementRequest.setPublicationCycle(publicationCycle);
        }

        //세부형태
        String detailedForm = this.getDetailedForm();
        if(!EcoStringUtil.isEmpty(detailedForm)) {
            detailedForm = detailedForm.trim();
            itemDescribeElementRequest.setDetailedForm(detailedForm);
        }

        //주요인물
        String majorCharacter = this.getMajorCharacter();
        if(!EcoStringUtil.isEmpty(majorCharacter)) {
            majorCharacter = majorCharacter.trim();
            itemDescribeElementRequest.setMajorCharacter(majorCharacter);
        }

        //촬영자
        String photographer = this.getPhotographer();
        if(!EcoStringUtil.isEmpty(photographer)) {
            photographer = photographer.trim();
            itemDescribeElementRequest.setPhotographer(photographer);
        }

        //촬영장소
        String filmingLocation = this.getFilmingLocation();
        if(!EcoStringUtil.isEmpty(filmingLocation)) {
            filmingLocation = filmingLocation.trim();
            itemDescribeElementRequest.setFilmingLocation(filmingLocation);
        }

        //수량
        String quantity = this.getQuantity();
        if(!EcoStringUtil.isEmpty(quantity)) {
            quantity = quantity.trim();
            itemDescribeElementRequest.setQuantity(quantity);
        }

        //재생시간
        String playTime = this.getPlayTime();
        if(!EcoStringUtil.isEmpty(playTime)) {
            playTime = playTime.trim();
            itemDescribeElementRequest.setPlayTime(playTime);
        }

        //해상도
        String resolution = this.getResolution();
        if(!EcoStringUtil.isEmpty(resolution)) {
            resolution = resolution.trim();
            itemDescribeElementRequest.setResolution(resolution);
        }

        //URL
        String referenceUrl = this.getReferenceUrl();
        if(!EcoStringUtil.isEmpty(referenceUrl)) {
            referenceUrl = referenceUrl.trim();
            itemDescribeElementRequest.setReferenceUrl(referenceUrl);
        }

        //비고
        String referenceDescription = this.getReferenceDescription();
        if(!EcoStringUtil.isEmpty(referenceDescription)) {
            referenceDescription = referenceDescription.trim();
            itemDescribeElementRequest.setReferenceDescription(referenceDescription);
        }

        // The element is attached after all descriptive columns are applied, whether or not any of
        // them were filled.
        itemRequest.setItemDescribeElement(itemDescribeElementRequest);

        //시대
        String generation = this.getGeneration();
        // This is the only field set after the describe element is attached. It goes directly on
        // the ItemRequest.
        if(!EcoStringUtil.isEmpty(generation)) {
            generation = generation.trim();
            itemRequest.setGeneration(generation);
        }

        // A value is returned only when no validation exception has been thrown.
        return itemRequest;
    }
}
