/*
 * Holds one spreadsheet row of a library archive upload and turns it into an ItemRequest. The
 * ExcelReadColumn annotations map column positions 0 to 43 to string fields with header names and
 * declared limits. Lombok generates the getters and setters, and toItemRequest reads every field
 * back through those getters. The conversion checks the number column, splits caret-separated
 * cells into lists of child requests, pairs code columns with their detail-name columns by
 * position, strips spaces from code values, trims free text, and gathers the bibliographic columns
 * into one describe-element request. Bad input ends the conversion with a
 * CustomIllegalArgumentException instead of a partial request.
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
 * <pre>
 * 설명    : 도서관 아카이빙 엑셀 업로드 Req
 * </pre>
 */
@Getter
@Setter
public class LibArchiveItemReq implements RowIndexed {

    //1. 기본정보 
    //1-1. 기본정보 
    //1-1-1. 기본정보 필수입력요소
    @ExcelReadColumn(columnIndex = 0, headerName = "번호", required = true)
    private String tempNo;//번호
    
    /**
     * toItemRequest splits this cell on ^ and makes one parent entry per non-empty piece. The
     * declared regex describes a single code: FI followed by exactly eight digits, for example
     * FI00000123.
     */
    @ExcelReadColumn(columnIndex = 1,headerName = "파일 식별번호", required = true, maxLength = 10, regex = "^FI[0-9]{8}$", isMultiData = true)
    private String fileIdentifyCode;//파일 식별번호(부모파일)

    /**
     * Passed to setArchiveItemName as read, with no trimming or space removal.
     */
    @ExcelReadColumn(columnIndex = 2,headerName = "아이템명",required = true, maxLength = 200)
    private String itemName;//아이템명
    //1-1-3. 기본정보 선택입력요소
    @ExcelReadColumn(columnIndex = 3,headerName = "등록일자", dateFormat = "yyyy-MM-dd", isStringDate = true)
    private String regDateStr;//등록일자

    /**
     * toItemRequest removes every space character from this value before storing it as the
     * acquisition type.
     */
    @ExcelReadColumn(columnIndex = 4,headerName = "입수유형", maxLength = 9)
    private String acquisitionTypeCode;//입수유형
    //1-2. 선택입력요소(1개 이상의 값을 ^로 구분해서 입력가능)
    @ExcelReadColumn(columnIndex = 5,headerName = "부제", maxLength = 255, isMultiData = true)
    private String subTopic;//부제

    //1-3. 필수입력요소(1개 이상의 값을 ^로 구분해서 입력가능)
    @ExcelReadColumn(columnIndex = 6,headerName = "생산자 코드", required = true, maxLength = 9, isMultiData = true)
    private String creatorCode;//생산자 코드 *이름, 두개 동일 갯수로 입력해야함
    
    /**
     * Paired with creatorCode by position. It is split with a limit of -1, so empty positions are
     * kept. Its piece count must equal the number of code pieces, and each piece is trimmed before
     * use.
     */
    @ExcelReadColumn(columnIndex = 7,headerName = "생산자 상세명", maxLength = 255, isMultiData = true)
    private String creatorDetailName;//생산자 상세명 **

    /**
     * Converted like creatorCode. Each code, with its spaces removed, becomes a storage location
     * entry paired with the detail name at the same position.
     */
    @ExcelReadColumn(columnIndex = 8,headerName = "원소장처 코드", required = true, maxLength = 9, isMultiData = true)
    private String locationCode;//원소장처 코드 *이름, 두개 동일 갯수로 입력해야함
    
    /**
     * Split with a limit of -1 and trimmed per piece. An empty cell counts as one empty piece when
     * compared with the code count.
     */
    @ExcelReadColumn(columnIndex = 9,headerName = "원소장처 상세명", maxLength = 255, isMultiData = true)
    private String locationDetailName;//원소장처 상세명 **
    
    //1-4. 선택입력요소
    @ExcelReadColumn(columnIndex = 10,headerName = "생산연도", dateFormat = "yyyy-MM-dd", isStringDate = true)
    private String createDateStr;//생산연도

    /**
     * Copied to the request unchanged when not empty.
     */
    @ExcelReadColumn(columnIndex = 11,headerName = "소재지", maxLength = 100)
    private String itemLocation;//소재지

    /**
     * Stored as formatType after all space characters are removed.
     */
    @ExcelReadColumn(columnIndex = 12,headerName = "형태코드", required = true, maxLength = 4)
    private String itemFormCode;//형태코드
    
    /**
     * Stored as materialType after all space characters are removed.
     */
    @ExcelReadColumn(columnIndex = 13,headerName = "유형코드", required = true, maxLength = 9)
    private String itemTypeCode;//유형코드

    /**
     * Stored as eventTheme after all space characters are removed.
     */
    @ExcelReadColumn(columnIndex = 14,headerName = "주제코드", required = true, maxLength = 9)
    private String itemTopicCode;//주제코드
    
    /**
     * toItemRequest splits this on ^, skips empty pieces and trims each remaining keyword before
     * wrapping it in an ArchiveKeywordVo.
     */
    @ExcelReadColumn(columnIndex = 15,headerName = "키워드", maxLength = 50, isMultiData = true)
    private String keywords;//키워드(^) 예) 지역1^지역2^지역3
    
    /**
     * Stored as the archive description exactly as read, without trimming.
     */
    @ExcelReadColumn(columnIndex = 16,headerName = "주기사항")
    private String periodicNotes;//주기사항

    @ExcelReadColumn(columnIndex = 17,headerName = "저작권코드", maxLength = 9)
    private String copyrightCode;//저작권코드
    
    /**
     * toItemRequest also rejects any non-empty value that YesOrNo.find does not resolve. It stores
     * the text itself, not the resolved constant.
     */
    @ExcelReadColumn(columnIndex = 18,headerName = "원본여부", regex = "^(Y|N)$")
    private String isOriginal;//원본여부(Y/N)
    
    /**
     * All spaces are removed from this value, including inner ones, not just leading and trailing
     * ones.
     */
    @ExcelReadColumn(columnIndex = 19,headerName = "원본 URL", maxLength = 255)
    private String originalUrl;//원본 URL
    
    /**
     * Split with a limit of -1, so trailing empty names still count when the name count is
     * compared with the URL count.
     */
    @ExcelReadColumn(columnIndex = 20,headerName = "자료출처명", maxLength = 100, isMultiData = true)
    private String dataSourceName;//자료출처명 *url, 두개 동일 갯수로 입력해야함

    /**
     * Paired with dataSourceName by position. An empty cell is treated as one empty URL piece.
     */
    @ExcelReadColumn(columnIndex = 21,headerName = "자료출처 URL", maxLength = 255, isMultiData = true)
    private String dataSourceUrl;//자료출처 URL **

    /**
     * Validated like isOriginal through YesOrNo.find, then stored as the original-provide flag.
     */
    @ExcelReadColumn(columnIndex = 22,headerName = "원문제공여부", maxLength = 1, regex = "^(Y|N)$")
    private String isOriginalText;//원문제공여부(Y/N)

    /**
     * Stored as languageCode after all space characters are removed.
     */
    @ExcelReadColumn(columnIndex = 23,headerName = "자료언어코드", maxLength = 9)
    private String dataLanguageCode;//자료언어코드

    //1-5. 전거 선택입력요소
    @ExcelReadColumn(columnIndex = 24,headerName = "전거", maxLength = 11, isMultiData = true)
    private String authorities;//전거(^) 예시) 전거1^전거2^전거3
    //1-6. 서지요소
    @ExcelReadColumn(columnIndex = 25,headerName = "ISBN", maxLength = 100)
    private String isbn;//ISBN(file_describe_element)
    
    /**
     * This column and the bibliographic columns after it are trimmed and set on a single
     * ItemDescribeElementRequest, not on the item request itself.
     */
    @ExcelReadColumn(columnIndex = 26,headerName = "문서번호", maxLength = 100)
    private String docsNumber;//문서번호(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 27,headerName = "크기", maxLength = 100)
    private String sizeInfo;//크기(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 28,headerName = "재질", maxLength = 100)
    private String qualityMaterial;//재질(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 29,headerName = "점수", maxLength = 100)
    private String scoreInfo;//점수(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 30,headerName = "쪽수", maxLength = 100)
    private String pageInfo;//쪽수(file_describe_element)
    
    /**
     * Unlike the registration and production dates, this column declares no dateFormat. Its
     * trimmed text is stored as the issue date without parsing.
     */
    @ExcelReadColumn(columnIndex = 31,headerName = "발행일자", maxLength = 100)
    private String issueDateStr;//발행일자-string으로 그대로 저장(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 32,headerName = "발행지", maxLength = 100)
    private String issuePlace;//발행지(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 33,headerName = "출판사", maxLength = 100)
    private String publisher;//출판사(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 34,headerName = "출판주기", maxLength = 100)
    private String publicationCycle;//출판주기(file_describe_element)
    //1-7. 데이터 정보(서지요소)
    
    @ExcelReadColumn(columnIndex = 35,headerName = "세부형태", maxLength = 100)
    private String detailedForm;//세부형태(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 36,headerName = "주요인물", maxLength = 100)
    private String majorCharacter;//주요인물(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 37,headerName = "촬영자", maxLength = 100)
    private String photographer;//촬영자(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 38,headerName = "촬영장소", maxLength = 100)
    private String filmingLocation;//촬영장소(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 39,headerName = "수량", maxLength = 100)
    private String quantity;//수량(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 40,headerName = "재생시간", maxLength = 100)
    private String playTime;//재생시간(file_describe_element)
    
    @ExcelReadColumn(columnIndex = 41,headerName = "해상도", maxLength = 100)
    private String resolution;//해상도(file_describe_element)
    
    /**
     * Declares a limit of 300, wider than the 100 used by the other bibliographic columns. It ends
     * up on the describe element as referenceUrl.
     */
    @ExcelReadColumn(columnIndex = 42,headerName = "URL",maxLength = 300)
    private String referenceUrl;//URL 참조URL
    /**
     * Also declared with a 300 limit. It is stored trimmed as referenceDescription on the describe
     * element.
     */
    @ExcelReadColumn(columnIndex = 43,headerName = "비고",maxLength = 300)
    private String referenceDescription;//비고 참조설명

    /**
     * 엑셀 파일의 row index 값
     */
    private int rowIndex;

    /**
     * 엑셀 업로드로 읽은 값들을 ItemRequest 값으로 변환
     *
     * @return ItemRequest
     */
    public ItemRequest toItemRequest() {
        // A new request is built on every call, so each call reflects the current field values and
        // no state is kept between calls.
        ItemRequest itemRequest = new ItemRequest();
        // The caret is escaped because String.split takes a regular expression, where a bare ^ is
        // a start anchor rather than a literal separator.
        final String multiDivider = "\\^";
        
        // Every converted row is marked open for service, whatever the spreadsheet contains.
        itemRequest.setServiceOpenYn("Y");//서비스오픈여부

        // The spreadsheet row position is copied onto the request unchanged.
        itemRequest.setRowIndex(rowIndex);//엑셀 파일 Row 인덱스
        
        //1-1. 기본정보 1-1-1. 기본정보 필수입력요소
        //1-1-1-1. 번호(input-getTempNo)
        String tempNo = getTempNo();
        // The number is checked first, so a row without one fails before any other column is
        // looked at.
        if (EcoStringUtil.isEmpty(tempNo)) throw new CustomIllegalArgumentException("임시번호가 없습니다.");
        try {
            // Parsing as a double accepts numeric cells that arrive as text, such as 12.0 or
            // 1.2E1. The cast to long drops any fraction, so 12.0 and 12.7 both become 12, and the
            // text becomes "12".
            double d = Double.parseDouble(tempNo);
            long l = (long) d;
            tempNo = String.valueOf(l);
        } catch(NumberFormatException e) {
            // Any text that Double.parseDouble cannot read, such as 12a, is reported as a
            // non-numeric number.
            throw new CustomIllegalArgumentException("임시번호는 숫자만 가능합니다.");
        }
        // At this point the text is the plain integer string produced above, so this parse reads
        // back the same value.
        itemRequest.setTempNo(Long.parseLong(tempNo));//임시번호
        //1-1-1-2. 아이템명 (input-getItemName)
        itemRequest.setArchiveItemName(getItemName());

        //1-1-1-3. 파일 식별번호(부모파일)(itemParentRequest)
        String archiveFileCodes = getFileIdentifyCode();
        // A cell such as FI00000001^^FI00000002 yields two parents. Empty pieces between carets
        // are skipped, and split without a limit also drops trailing empty pieces.
        if(!EcoStringUtil.isEmpty(archiveFileCodes)) {
            List<ItemParentRequest> itemParentRequests = new ArrayList<>();
            String[] fileCodes = archiveFileCodes.split(multiDivider);
            for (String fileCode : fileCodes) {
                if (!EcoStringUtil.isEmpty(fileCode)) {
                    ItemParentRequest itemParentRequest = new ItemParentRequest();
                    itemParentRequest.setArchiveIdentifyCode(fileCode);
                    itemParentRequests.add(itemParentRequest);
                }
            }
            // The list is set only when it has at least one entry, so a cell of only carets leaves
            // the parent list unset rather than empty.
            if(!itemParentRequests.isEmpty()) itemRequest.setItemParentList(itemParentRequests);
        }
        //1-1-3. 기본정보 선택입력요소
        //1-1-3-1. 등록일자
        itemRequest.setCreateAtStr(getRegDateStr());
        
        //1-1-3-2. 입수유형:input
        String acquisitionTypeCode = getAcquisitionTypeCode();
        // Codes have every space character removed, not just trimmed.
        if(!EcoStringUtil.isEmpty(acquisitionTypeCode)) {
            acquisitionTypeCode = acquisitionTypeCode.replaceAll(" ", "");
            itemRequest.setAcquisitionType(acquisitionTypeCode);//입수유형(코드)
        }
        //1-2-1. 부제(itemSubTopicList)
        String subTopics = getSubTopic();
        // Sub-topics are split on ^ and the non-empty pieces are kept as read, without trimming.
        if(!EcoStringUtil.isEmpty(subTopics)) {
            List<ItemSubTopicRequest> itemSubTopicList = new ArrayList<>();
            String[] subTopicArray = subTopics.split(multiDivider);
            for (String subTopic : subTopicArray) {
                if (!EcoStringUtil.isEmpty(subTopic)) {
                    ItemSubTopicRequest itemSubTopicRequest = new ItemSubTopicRequest();
                    itemSubTopicRequest.setSubTopic(subTopic);
                    itemSubTopicList.add(itemSubTopicRequest);
                }
            }
            // Set only when non-empty, as with the parent list.
            if(!itemSubTopicList.isEmpty()) itemRequest.setItemSubTopicList(itemSubTopicList);
        }
        //1-2-2. 생산자(itemCreatorsList)
        String creatorCodes = getCreatorCode();
        String creatorDetailNames = getCreatorDetailName();
        // Detail names are read only when codes are present; detail names without codes are
        // ignored.
        if(!EcoStringUtil.isEmpty(creatorCodes)) {
            List<ItemCreatorsRequest> itemCreatorRequests = new ArrayList<>();
            String[] creatorCodeArray = creatorCodes.split(multiDivider);
            String[] creatorDetailNameArray = null;
            // An empty detail cell becomes the empty string, which split(-1) turns into one empty
            // piece. A single code with no detail name therefore passes the count check, while
            // codes C1^C2 with no detail names compare 2 against 1 and throw.
            if(EcoStringUtil.isEmpty(creatorDetailNames)) creatorDetailNames = "";
            // The limit -1 keeps trailing empty pieces, so details x^ give [x, ""] and match codes
            // A^B. Codes are split without a limit, so A^B^ counts as two.
            creatorDetailNameArray = creatorDetailNames.split(multiDivider, -1);

            //두개 배열 사이즈가 다를 시 일치하지않는다고 에러표출
            if(creatorCodeArray.length!=creatorDetailNameArray.length) {
                throw new CustomIllegalArgumentException("생산자 코드와 생산자 상세명 갯수가 일치하지 않습니다.");
            }
            // Both arrays are walked by the same index. A code that is empty after splitting is
            // skipped but still uses up its detail name, which keeps later pairs aligned. For
            // example, codes A^^B with details a^^b give two entries, A with a and B with b.
            for (int i=0; i<creatorCodeArray.length; i++) {
                String creatorCode = creatorCodeArray[i];
                String creatorDetailName = "";
                creatorDetailName = creatorDetailNameArray[i];
                
                // Only the code loses its inner spaces; the detail name is only trimmed, so spaces
                // inside a name survive.
                if(!EcoStringUtil.isEmpty(creatorCode)) creatorCode = creatorCode.replaceAll(" ", "");
                if(!EcoStringUtil.isEmpty(creatorDetailName)) creatorDetailName = creatorDetailName.trim();
                            
                if (!EcoStringUtil.isEmpty(creatorCode)) {
                    ItemCreatorsRequest itemCreatorsRequest = new ItemCreatorsRequest();
                    itemCreatorsRequest.setCreatorTypeCode(creatorCode);
                    // The detail name can be the empty string when its position in the detail cell
                    // was empty.
                    itemCreatorsRequest.setCreatorDetailName(creatorDetailName);
                    itemCreatorRequests.add(itemCreatorsRequest);
                }
            }
            if(!itemCreatorRequests.isEmpty()) itemRequest.setItemCreatorsList(itemCreatorRequests);
        }
        //1-2-3. 원소장처(itemStorageLocationList)
        String locationCodes = getLocationCode();
        String locationDetailNames = getLocationDetailName();
        // Locations follow the same rules as creators: codes split without a limit, detail names
        // split with -1 and an empty detail cell counted as one piece.
        if(!EcoStringUtil.isEmpty(locationCodes)) {
            List<ItemStorageLocationRequest> itemLocationRequests = new ArrayList<>();

            String[] locationCodeArray = locationCodes.split(multiDivider);
            String[] locationDetailNameArray = null;
            if(EcoStringUtil.isEmpty(locationDetailNames)) locationDetailNames = "";
            locationDetailNameArray = locationDetailNames.split(multiDivider, -1);
            // For example, location codes L1^L2 with details d1^d2^d3 compare 2 against 3 and stop
            // the conversion here.
            if(locationCodeArray.length!=locationDetailNameArray.length) {
                throw new CustomIllegalArgumentException("원소장처 코드와 원소장처 상세명 갯수가 일치하지 않습니다.");
            }
            for (int i=0; i<locationCodeArray.length; i++) {
                String locationCode = locationCodeArray[i];
                String locationDetailName = "";
                locationDetailName = locationDetailNameArray[i];
                
                if(!EcoStringUtil.isEmpty(locationCode)) locationCode = locationCode.replaceAll(" ", "");
                if(!EcoStringUtil.isEmpty(locationDetailName)) locationDetailName = locationDetailName.trim();
                            
                // An entry is created only for a non-empty code. Its detail name may be empty but
                // is never null.
                if (!EcoStringUtil.isEmpty(locationCode)) {
                    ItemStorageLocationRequest itemLocationRequest = new ItemStorageLocationRequest();
                    itemLocationRequest.setStorageLocationCode(locationCode);
                    itemLocationRequest.setOriginLocationDetailName(locationDetailName);
                    itemLocationRequests.add(itemLocationRequest);
                }
            }
            if(!itemLocationRequests.isEmpty()) itemRequest.setItemStorageLocationList(itemLocationRequests);
        }

        //1-3. 생산연도
        String createDateStr = getCreateDateStr();
        // The production date string is passed on as read; its format comes only from the column's
        // declared dateFormat.
        if(!EcoStringUtil.isEmpty(createDateStr)) itemRequest.setArchiveCreateAtStr(createDateStr);
        //1-4. 소재지
        String itemLocation = getItemLocation();
        if(!EcoStringUtil.isEmpty(itemLocation)) itemRequest.setItemLocation(itemLocation);

        //1-5. 형태코드
        String itemFormCode = getItemFormCode();
        // Spaces are removed before storing, so a cell like "A 01" is stored as A01.
        if(!EcoStringUtil.isEmpty(itemFormCode)) {
            itemFormCode = itemFormCode.replaceAll(" ", "");
            itemRequest.setFormatType(itemFormCode);
        }

        //1-6. 유형코드
        String itemTypeCode = getItemTypeCode();
        if(!EcoStringUtil.isEmpty(itemTypeCode)) {
            itemTypeCode = itemTypeCode.replaceAll(" ", "");
            itemRequest.setMaterialType(itemTypeCode);
        }
        
        //1-7. 주제코드
        String itemTopicCode = getItemTopicCode();
        if(!EcoStringUtil.isEmpty(itemTopicCode)) {
            itemTopicCode = itemTopicCode.replaceAll(" ", "");
            itemRequest.setEventTheme(itemTopicCode);
        }
        
        //1-8. 키워드(keywordList) 예시) 지역1^지역2^지역3
        String keywords = getKeywords();
        if(!EcoStringUtil.isEmpty(keywords)) {
            List<ArchiveKeywordVo> keywordList = new ArrayList<>();
            String[] keywordArray = keywords.split(multiDivider);
            for (String keyword : keywordArray) {
                if (!EcoStringUtil.isEmpty(keyword)) {
                    keyword = keyword.trim();
                    ArchiveKeywordVo archiveKeywordVo = new ArchiveKeywordVo();
                    archiveKeywordVo.setKeyword(keyword);
                    keywordList.add(archiveKeywordVo);
                }
            }
            if(!keywordList.isEmpty()) itemRequest.setArchiveKeywordVoList(keywordList);
        }      
        
        //1-9. 주기사항
        String periodicNotes = getPeriodicNotes();
        if(!EcoStringUtil.isEmpty(periodicNotes)) itemRequest.setArchiveDescribe(periodicNotes);

        //1-10. 저작권코드
        if(!EcoStringUtil.isEmpty(getCopyrightCode())) itemRequest.setCopyrightType(getCopyrightCode().replaceAll(" ",""));
        
        //1-11. 원본여부
        String isOriginal = getIsOriginal();
        if(!EcoStringUtil.isEmpty(isOriginal)) {
            // A null result from find means the text is not a recognised Y or N value.
            YesOrNo isOriginalType = YesOrNo.find(isOriginal);
            if(isOriginalType==null) throw new CustomIllegalArgumentException("원본 여부는 Y 또는 N만 가능합니다.");
            
            itemRequest.setOriginalYn(isOriginal);
        }
        //1-11-1. 원본 URL
        String originalUrl = getOriginalUrl();
        // Every space is removed from the URL, including inner ones.
        if(!EcoStringUtil.isEmpty(originalUrl)) {
            originalUrl = originalUrl.replaceAll(" ", "");
            itemRequest.setOriginalUrl(originalUrl);
        }
        //1-12. 자료출처(itemSourceList)
        String dataSourceNames = getDataSourceName();//자료출처명
        String dataSourceUrls = getDataSourceUrl();//자료출처 URL
        // URLs are read only when at least one name is present; URLs without names are ignored.
        if(!EcoStringUtil.isEmpty(dataSourceNames)) {
            List<ItemSourceRequest> itemDataSourceRequests = new ArrayList<>();

            // Unlike the creator and location codes, names are also split with -1. So n1^n2^ is
            // three names and must be matched by three URL pieces, such as u1^u2^.
            String[] dataSourceNameArray = dataSourceNames.split(multiDivider, -1);
            String[] dataSourceUrlArray = null;
            if(EcoStringUtil.isEmpty(dataSourceUrls)) dataSourceUrls = "";
            dataSourceUrlArray = dataSourceUrls.split(multiDivider, -1);

            //두개 배열 사이즈가 다를 시 일치하지않는다고 에러표출
            if(dataSourceNameArray.length!=dataSourceUrlArray.length) {
                // A mismatch stops the whole row, even when the extra pieces are empty.
                throw new CustomIllegalArgumentException("자료 출처명과 자료 출처 URL 갯수가 일치하지 않습니다.");
            }
            for (int i=0; i<dataSourceNameArray.length; i++) {
                String dataSourceName = dataSourceNameArray[i];
                String dataSourceUrl = "";
                dataSourceUrl = dataSourceUrlArray[i];
                
                // The source name and the URL are only trimmed. A URL left empty is still stored
                // as "" with its name.
                if(!EcoStringUtil.isEmpty(dataSourceName)) dataSourceName = dataSourceName.trim();
                if(!EcoStringUtil.isEmpty(dataSourceUrl)) dataSourceUrl = dataSourceUrl.trim();
                            
                // Whether a source is kept depends only on its name, so a URL standing beside an
                // empty name is dropped.
                if (!EcoStringUtil.isEmpty(dataSourceName)) {
                    ItemSourceRequest itemDataSourceRequest = new ItemSourceRequest();
                    itemDataSourceRequest.setItemSourceName(dataSourceName);
                    itemDataSourceRequest.setItemSourceUrl(dataSourceUrl);
                    itemDataSourceRequests.add(itemDataSourceRequest);
                }
            }
            if(!itemDataSourceRequests.isEmpty()) itemRequest.setItemSourceList(itemDataSourceRequests);
        }
        
        //1-14. 원문제공여부
        String isOriginalText = getIsOriginalText();
        // The same Y or N check as isOriginal is applied to the original-text flag.
        if(!EcoStringUtil.isEmpty(isOriginalText)) {
            YesOrNo isOriginalTextType = YesOrNo.find(isOriginalText);
            if(isOriginalTextType==null) throw new CustomIllegalArgumentException("원문 제공 여부는 Y 또는 N만 가능합니다.");
            
            itemRequest.setOriginalProvideYn(isOriginalText);
        }
        //1-15. 자료언어코드
        String dataLanguageCode = getDataLanguageCode();
        if(!EcoStringUtil.isEmpty(dataLanguageCode)) {
            dataLanguageCode = dataLanguageCode.replaceAll(" ", "");
            itemRequest.setLanguageCode(dataLanguageCode);
        }

        //1-16. 전거(itemAuthorityList) 예시) 220012283^443232323
        String authorities = getAuthorities();
        // For example, 220012283^443232323 yields two authority keys. Empty pieces are skipped and
        // spaces are removed from each key.
        if(!EcoStringUtil.isEmpty(authorities)) {
            List<ItemAuthorityRequest> itemAuthoritiesRequests = new ArrayList<>();

            String[] authoritiesArray = authorities.split(multiDivider);
            for (String authority : authoritiesArray) {
                if (!EcoStringUtil.isEmpty(authority)) {
                    authority = authority.replaceAll(" ", "");
                    
                    ItemAuthorityRequest itemAuthoritiesRequest = new ItemAuthorityRequest();
                    itemAuthoritiesRequest.setAthrKey(authority);
                    itemAuthoritiesRequests.add(itemAuthoritiesRequest);
                }
            }
            if(!itemAuthoritiesRequests.isEmpty()) itemRequest.setItemAuthorityList(itemAuthoritiesRequests);
        }
            

        //1-17. 서지요소
        ItemDescribeElementRequest itemDescribeElementRequest = new ItemDescribeElementRequest();
        //1-17-1. ISBN
        String isbn = getIsbn();
        // Each bibliographic column below follows the same rule: it is set only when not empty and
        // is trimmed first. Columns left empty stay unset on the single shared describe element.
        if(!EcoStringUtil.isEmpty(isbn)) {
            isbn = isbn.trim();
            itemDescribeElementRequest.setIsbn(isbn);
        }
        //1-17-2. 문서번호
        String docsNumber = getDocsNumber();
        if(!EcoStringUtil.isEmpty(docsNumber)) {
            docsNumber = docsNumber.trim();
            itemDescribeElementRequest.setDocsNumber(docsNumber);
        }
        //1-17-3. 크기
        String sizeInfo = getSizeInfo();
        if(!EcoStringUtil.isEmpty(sizeInfo)) {
            sizeInfo = sizeInfo.trim();
            itemDescribeElementRequest.setSizeInfo(sizeInfo);
        }
        //1-17-4. 재질
        String qualityMaterial = getQualityMaterial();
        if(!EcoStringUtil.isEmpty(qualityMaterial)) {
            qualityMaterial = qualityMaterial.trim();
            itemDescribeElementRequest.setQualityMaterial(qualityMaterial);
        }
        //1-17-5. 점수
        String scoreInfo = getScoreInfo();
        if(!EcoStringUtil.isEmpty(scoreInfo)) {
            scoreInfo = scoreInfo.trim();
            itemDescribeElementRequest.setScoreInfo(scoreInfo);
        }
        //1-17-6. 쪽수
        String pageInfo = getPageInfo();
        if(!EcoStringUtil.isEmpty(pageInfo)) {
            pageInfo = pageInfo.trim();
            itemDescribeElementRequest.setPageInfo(pageInfo);
        }
        //1-17-7. 발행일자-string으로 그대로 저장
        String issueDateStr = getIssueDateStr();
        // The issue date is kept as trimmed text; no date conversion is attempted.
        if(!EcoStringUtil.isEmpty(issueDateStr)) {
            issueDateStr = issueDateStr.trim();
            itemDescribeElementRequest.setIssueDate(issueDateStr);
        }
        //1-17-8. 발행지
        String issuePlace = getIssuePlace();
        if(!EcoStringUtil.isEmpty(issuePlace)) {
            issuePlace = issuePlace.trim();
            itemDescribeElementRequest.setIssuePlace(issuePlace);
        }
        //1-17-9. 출판사
        String publisher = getPublisher();
        if(!EcoStringUtil.isEmpty(publisher)) {
            publisher = publisher.trim();
            itemDescribeElementRequest.setPublisher(publisher);
        }
        //1-17-10. 출판주기
        String publicationCycle = getPublicationCycle();
        if(!EcoStringUtil.isEmpty(publicationCycle)) {
            publicationCycle = publicationCycle.trim();
            itemDescribeElementRequest.setPublicationCycle(publicationCycle);
        }

        //1-18. 서지요소 (데이터 정보)
        //1-18-1. 세부형태
        String detailedForm = getDetailedForm();
        // The data-information columns from here on go into the same describe element as the
        // bibliographic columns above.
        if(!EcoStringUtil.isEmpty(detailedForm)) {
            detailedForm = detailedForm.trim();
            itemDescribeElementRequest.setDetailedForm(detailedForm);
        }
        //1-18-2. 주요인물
        String majorCharacter = getMajorCharacter();
        if(!EcoStringUtil.isEmpty(majorCharacter)) {
            majorCharacter = majorCharacter.trim();
            itemDescribeElementRequest.setMajorCharacter(majorCharacter);
        }
        //1-18-3. 촬영자
        String photographer = getPhotographer();
        if(!EcoStringUtil.isEmpty(photographer)) {
            photographer = photographer.trim();
            itemDescribeElementRequest.setPhotographer(photographer);
        }
        //1-18-4. 촬영장소
        String filmingLocation = getFilmingLocation();
        if(!EcoStringUtil.isEmpty(filmingLocation)) {
            filmingLocation = filmingLocation.trim();
            itemDescribeElementRequest.setFilmingLocation(filmingLocation);
        }
        //1-18-5. 수량
        String quantity = getQuantity();
        if(!EcoStringUtil.isEmpty(quantity)) {
            quantity = quantity.trim();
            itemDescribeElementRequest.setQuantity(quantity);
        }
        //1-18-6. 재생시간
        String playTime = getPlayTime();
        if(!EcoStringUtil.isEmpty(playTime)) {
            playTime = playTime.trim();
            itemDescribeElementRequest.setPlayTime(playTime);
        }
        //1-18-7. 해상도
        String resolution = getResolution();
        if(!EcoStringUtil.isEmpty(resolution)) {
            resolution = resolution.trim();
            itemDescribeElementRequest.setResolution(resolution);
        }
        //1-19. URL 참조URL
        String referenceUrl = getReferenceUrl();
        // Only leading and trailing whitespace is removed here; inner spaces in the reference URL
        // are kept, unlike originalUrl.
        if(!EcoStringUtil.isEmpty(referenceUrl)) {
            referenceUrl = referenceUrl.trim();
            itemDescribeElementRequest.setReferenceUrl(referenceUrl);
        }
        //1-20. 비고 참조설명
        String referenceDescription = getReferenceDescription();
        if(!EcoStringUtil.isEmpty(referenceDescription)) {
            referenceDescription = referenceDescription.trim();
            itemDescribeElementRequest.setReferenceDescription(referenceDescription);
        }
        //1-21. 서지요소 set하기
        itemRequest.setItemDescribeElement(itemDescribeElementRequest);
        
        //1-22. 도서관 여부
        itemRequest.setIsLibArchive("Y");

        // The returned request always carries a describe element, even one with no fields set, and
        // is always flagged as a library archive with Y.
        return itemRequest;
    }
}
