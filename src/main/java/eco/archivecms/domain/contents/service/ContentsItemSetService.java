/*
 * Serves the archive CMS's item sets, a hierarchy of collections, series and files with items
 * below files, where each code's two-letter prefix (CO, SE, FI) decides which mapper query runs.
 * Create and update validate the input DTO, turn its dates into Seoul-time timestamps, store or
 * remove a thumbnail through FileManagerService, write the row for the category, and then rewrite
 * the keywords. The detail page builds a collection, series, file and item tree in place on the
 * VOs, then sums up the creators, origin locations and production date range of the items in it.
 * Bulk delete moves item sets to trash and detaches their children, and bulk modify changes
 * visibility and adds keywords. The library archive methods list library series and files and copy
 * a series with its files in one transaction.
 */
package eco.archivecms.domain.contents.service;

import eco.archivecms.domain.common.mapper.CommonMapper;
import eco.archivecms.domain.common.model.MyBatisString;
import eco.archivecms.domain.common.service.FileManagerService;
import eco.archivecms.domain.contents.mapper.ContentsItemSetMapper;
import eco.archivecms.domain.contents.model.itemset.request.ArchvieLibReqDto;
import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetInputDto;
import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetListRequestDto;
import eco.archivecms.domain.contents.model.itemset.request.ContentsItemSetParentSearchDto;
import eco.archivecms.domain.contents.model.itemset.response.ContentsItemSetDetailDto;
import eco.archivecms.domain.contents.model.itemset.response.ContentsItemSetListResponseDto;
import eco.archivecms.domain.contents.model.itemset.response.ContentsItemSetParentListDto;
import eco.archivecms.domain.contents.model.itemset.response.ItemSetListDetailResponseDto;
import eco.archivecms.domain.contents.model.itemset.response.ParentCodeSeriesDto;
import eco.archivecms.domain.contents.model.itemset.vo.ArchiveLibSeriesVo;
import eco.archivecms.domain.contents.model.itemset.vo.ArchiveLibTypeVo;
import eco.archivecms.domain.contents.model.itemset.vo.CollectionVo;
import eco.archivecms.domain.contents.model.itemset.vo.ContentsItemSetDetailVo;
import eco.archivecms.domain.contents.model.itemset.vo.FileVo;
import eco.archivecms.domain.contents.model.itemset.vo.ItemInfoVo;
import eco.archivecms.domain.contents.model.itemset.vo.ParentCodeFileVo;
import eco.archivecms.domain.contents.model.itemset.vo.ParentCodeSeriesVo;
import eco.archivecms.domain.contents.model.itemset.vo.SeriesVo;
import eco.archivecms.domain.contents.type.IdentifyPrefix;
import eco.archivecms.global.exception.BusinessException;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.exception.CustomNotfoundException;
import eco.archivecms.global.exception.SqlCRUDException;
import eco.archivecms.global.utils.file.FileDto;
import eco.archivecms.global.utils.file.FileUploadSection;
import eco.archivecms.global.utils.file.FileUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.multipart.MultipartFile;

/**
 * Holds no state besides the three injected collaborators, which Lombok's all-args constructor
 * receives, so one instance can be shared by concurrent requests.
 */
@Slf4j
@Service
@AllArgsConstructor
public class ContentsItemSetService {

    /**
     * Passed as the methodType of saveItemSetKeyword; only UPDATE_METHOD makes it check the item
     * set and delete the old keywords before inserting.
     */
    private static final String CREATE_METHOD = "create";
    private static final String UPDATE_METHOD = "update";
    /**
     * When a series or file is created with a null or empty parent, createContentsItemSet stores
     * this constant as its parent (FILE_PARENT_DEFAULT for files).
     */
    private static final String SERIES_PARENT_DEFAULT = "CO00000000";  // 시리즈 부모 기본값(컬렉션)
    private static final String FILE_PARENT_DEFAULT = "SE00000000";  // 파일 부모 기본값(시리즈)

    /**
     * All reads and writes go through these mappers; fileManagerService is used only for thumbnail
     * upload and delete.
     */
    private final ContentsItemSetMapper contentsItemSetMapper;
    private final CommonMapper commonMapper;
    private final FileManagerService fileManagerService;

    //********* 상세보기 서비스
    @Transactional(readOnly=true)
    public List<ContentsItemSetDetailDto> getItemSetDetail(String itemSetCode) {
        // 상세보기 코드 분석
        String itemSetCate = IdentifyPrefix.getCodePrefix(itemSetCode);

        // The category comes from the code's prefix, and the existence count is checked first, so
        // an unknown code ends in CustomNotfoundException instead of an empty list.
        int contentsItemSetCount = isExistContentsItemSet(itemSetCode, itemSetCate);

        if (contentsItemSetCount < 1) {
            throw new CustomNotfoundException("식별번호에 해당하는 아이템 세트가 없습니다.");
        }

        // Stays null if the category is none of CO, SE or FI, and the check below then raises
        // SqlCRUDException.
        List<ContentsItemSetDetailVo> result = null;

        if("CO".equals(itemSetCate)) {
            result = contentsItemSetMapper.getItemSetDetailCollection(itemSetCode);
        }

        if("SE".equals(itemSetCate)) {
            result = contentsItemSetMapper.getItemSetDetailSeries(itemSetCode);
        }

        if("FI".equals(itemSetCate)) {
            result = contentsItemSetMapper.getItemSetDetailFile(itemSetCode);
        }

        if (result == null) {
            throw new SqlCRUDException("상세보기 조회 오류");
        }

        // Keywords are read once and the same list is set on every detail row; an empty list is
        // accepted, and only a null list reaches the exception at the end.
        List<String> keyword = contentsItemSetMapper.getContentsItemSetKeyword(itemSetCode);

        if (keyword != null) {
            for (ContentsItemSetDetailVo kw : result) {
                kw.setKeyword(keyword);  // 키워드 set
            }
            return result.stream()
                    .map(ContentsItemSetDetailDto::convertToDto)
                    .toList();
        }

        throw new SqlCRUDException("키워드 조회 오류");
    }


    //********* 아이템 세트 code 생성 서비스
    @Transactional
    public String getContentsItemSetNextCode(String archiveSetCate) {
        // Only the collection, series and file prefixes are accepted; any other category is
        // rejected before a code is generated.
        Set<String> validPrefixes =
                Set.of(IdentifyPrefix.COLLECTION.getPrefix(),
                        IdentifyPrefix.SERIES.getPrefix(), IdentifyPrefix.FILE.getPrefix());

        if (!validPrefixes.contains(archiveSetCate)) {
            throw new BusinessException("올바르지 않은 기술계층 입니다.");
        }

        // The prefix is wrapped in MyBatisString for the mapper, and commonMapper returns the next
        // free code for that prefix; createContentsItemSet also calls this when a requested code
        // is already taken.
        MyBatisString prefixValue = new MyBatisString();
        prefixValue.setValue(archiveSetCate);

        return commonMapper.getNextArchiveIdentifyCode(prefixValue);
    }

    //********* 부모 식별번호 조회 서비스
    @Transactional
    public List<ContentsItemSetParentListDto> getContentsItemSetParentCode(ContentsItemSetParentSearchDto param) {
        // Collections are top level and have no parent to choose, so the lookup returns an empty
        // list at once.
        IdentifyPrefix currentPrefix = IdentifyPrefix.find(param.getArchiveSetCate());
        if (IdentifyPrefix.COLLECTION.equals(currentPrefix)) {
            return Collections.emptyList();
        }
        List<ContentsItemSetParentListDto> result = new ArrayList<>();

        //시리즈 선택
        if (IdentifyPrefix.SERIES.equals(currentPrefix)) {
            // For a series, each candidate parent row becomes one entry with an empty series list,
            // giving a flat list.
            List<ParentCodeSeriesVo> seriesListVo = contentsItemSetMapper.getParentCodeListBySeries(param);
            result = seriesListVo.stream()
                    .map(seriesVo -> new ContentsItemSetParentListDto(
                            seriesVo.getItemSetCode(),
                            seriesVo.getItemSetName(),
                            new ArrayList<>()
                    ))
                    .collect(Collectors.toList());
        }

        //파일 선택
        if (IdentifyPrefix.FILE.equals(currentPrefix)) {
            // For a file, each row pairs a collection with at most one series, and rows are folded
            // into one entry per collection.
            List<ParentCodeFileVo> fileListVo = contentsItemSetMapper.getParentCodeListByFile(param);
            // 결과 그룹화
            Map<String, ContentsItemSetParentListDto> groupedMap = new LinkedHashMap<>();
            // LinkedHashMap keeps first-seen order; e.g. rows (C1,S1), (C1,S2), (C2, no series)
            // give [C1 with S1 and S2, C2 with an empty list].
            for (ParentCodeFileVo vo : fileListVo) {
                // 시리즈 정보 생성 (null 체크 포함)
                ParentCodeSeriesDto seriesDto = null;
                // A series is attached only when both its code and name are present; a row without
                // one still creates its collection entry.
                if (vo.getSeriesItemSetCode() != null && vo.getSeriesItemSetName() != null) {
                    seriesDto = new ParentCodeSeriesDto(
                            vo.getSeriesItemSetCode(),
                            vo.getSeriesItemSetName()
                    );
                }

                // 이미 존재하는 컬렉션 코드인지 확인
                if (!groupedMap.containsKey(vo.getCollectionItemSetCode())) {
                    groupedMap.put(vo.getCollectionItemSetCode(),
                            new ContentsItemSetParentListDto(
                                    vo.getCollectionItemSetCode(),
                                    vo.getCollectionItemSetName(),
                                    new ArrayList<>()
                            ));
                }

                // null이 아닐 경우에만 시리즈 추가
                if (seriesDto != null) {
                    groupedMap.get(vo.getCollectionItemSetCode())
                            .getSeries()
                            .add(seriesDto);
                }
            }

            // Map의 값들을 List로 변환
            result = new ArrayList<>(groupedMap.values());
        }
        // If the prefix matches none of the branches, the empty list created above is returned.
        return result;
    }

    
    // 도서관 아카이브 유형 콤보박스 조회
    @Transactional
    public List<ArchiveLibTypeVo> getLibArchiveTypeCode(String archiveSetParent) {
        // Null and empty parent codes are both rejected before the mapper is queried.
        if (archiveSetParent == null || archiveSetParent.isEmpty()) {
            throw new BusinessException("상위 계층 코드가 입력되지 않았습니다.");
        }
        return contentsItemSetMapper.getLibArchiveTypeCode(archiveSetParent);
    }

    // 도서관 아카이브 유형 코드 중복 확인
    @Transactional
    public boolean isExistLibArchiveTypeCode(ContentsItemSetInputDto param) {
        String archiveSetParent = param.getArchiveSetParent();
        if (archiveSetParent == null || archiveSetParent.isEmpty()) {
            throw new BusinessException("상위 계층 코드가 입력되지 않았습니다.");
        }
        // Any count above zero means the library archive type under this parent already exists;
        // createContentsItemSet treats that as a duplicate for LIBADD.
        int count = contentsItemSetMapper.isExistLibArchiveTypeCode(param);
        return count > 0;
    }

    //********* 아이템 세트 등록 서비스
    @Transactional
    public String createContentsItemSet(ContentsItemSetInputDto param) {
        // The code is read here before any reassignment, and later branches use this local value,
        // not the value written back to param.
        String archiveSetCode = param.getArchiveSetCode();
        String archiveSetCate = param.getArchiveSetCate();
        log.info("param.getArchiveSetParent() = {}",param.getArchiveSetParent());

        //******** 식별번호 중복 유무 체크
        int contentsItemSetCount = isExistContentsItemSet(archiveSetCode, archiveSetCate);
        // A taken code does not fail the request: the next free code for the category is put on
        // param and the insert goes on with it.
        if (contentsItemSetCount >= 1) {
            String nextCode = getContentsItemSetNextCode(archiveSetCate);
            log.info("중복되는 식별번호가 있습니다. <br>해당 식별번호("+ nextCode +") 로 자동 등록합니다.");
            param.setArchiveSetCode(nextCode);
        }

        //********  주제 존재 유무 체크
        String eventTheme = param.getEventTheme();
        // The event theme is required, so a missing or unknown theme (count zero) stops creation
        // before anything is uploaded or inserted.
        int eventThemeCount = contentsItemSetMapper.isExistEventTheme(eventTheme);
        if (eventThemeCount <= 0) {
            throw new BusinessException("선택한 주제가 올바르지 않습니다.");
        }
        
        //********  저작권 존재 유무 체크
        String copyrightType = param.getCopyrightType();
        if (copyrightType!=null && !copyrightType.trim().isEmpty()) {
        int copyrightTypeCount = contentsItemSetMapper.isExistCopyrightType(copyrightType);
        if (copyrightTypeCount <= 0) {
            throw new BusinessException("선택한 저작권이 유효하지 않습니다.");
        }}

        //******** 도서관 아카이브 파일 연계 체크
        int isExistArchiveFile = contentsItemSetMapper.isExistArchiveFile(param);
        if( isExistArchiveFile > 0) {
            throw new BusinessException("해당 도서관에 이미 동일한 아카이빙 파일이 존재합니다.");
        }

        //******** 입력날짜 + 현재 시간 합치기(param.CreateAt)
        formatDateToStringWithCurrentTime(param);

        //******** 파일 업로드
        // 파일업로드
        MultipartFile file = param.getThumnailFile();
        // The upload runs before the insert because saveUploadFile writes the stored name, uuid
        // and extension onto param, and the insert reads them from there.
        if(file != null && !file.isEmpty()) {
            saveUploadFile(file, param);
        }

        //******** 등록하기
        int insertResult = 0;
        // The insert statement is chosen by the category; COLLECTION takes its own path, and
        // series and file first settle their parent code.
        IdentifyPrefix currentPrefix = IdentifyPrefix.find(archiveSetCate);
        // COLLECTION 선택
        if (IdentifyPrefix.COLLECTION.equals(currentPrefix)) {
            insertResult = contentsItemSetMapper.createContentsItemSetCollection(param);
        }else {
            log.info(String.valueOf(currentPrefix));
            // 상위 계층 코드 처리
            if (param.getArchiveSetParent() == null || param.getArchiveSetParent().isEmpty()) {
                // The default parent depends on category; e.g. a series with no parent gets
                // SERIES_PARENT_DEFAULT, a file gets FILE_PARENT_DEFAULT, and any other category
                // gets null.
                String defaultParent = switch (currentPrefix) {
                    case SERIES -> SERIES_PARENT_DEFAULT;
                    case FILE -> FILE_PARENT_DEFAULT;
                    default -> null;
                };
                param.setArchiveSetParent(defaultParent);
            }

            // 상위 계층 코드가 COAC로 시작하는 경우 처리
            if (param.getArchiveSetParent() != null && param.getArchiveSetParent().startsWith("COAC")) {
                if (currentPrefix == IdentifyPrefix.SERIES) {
                    archiveSetCode = contentsItemSetMapper.getLibArchiveNextCode();
                }
                param.setArchiveSetCode(archiveSetCode);
            }

            // 상위 계층 코드가 SEAC로 시작하고 파일인 경우 처리
            if(param.getArchiveSetParent() != null && param.getArchiveSetParent().startsWith("SEAC") && currentPrefix == IdentifyPrefix.FILE) {
                // 도서관 아카이브 선택 유효성 검사
                if (param.getArchiveSetLibCode() == null || param.getArchiveSetLibCode().isEmpty()) {
                    // A file under a SEAC parent must name a library choice code, and the code
                    // LIBADD also requires a library name.
                    throw new CustomIllegalArgumentException("도서관 아카이브 선택 코드가 입력되지 않았습니다.");
                }

                // LIBADD 선택 시 추가 이름 필수 체크
                if (param.getArchiveSetLibCode().equals("LIBADD") &&
                        (param.getArchiveSetLibName() == null || param.getArchiveSetLibName().isEmpty())) {
                    throw new CustomIllegalArgumentException("도서관 아카이브 추가 이름이 입력되지 않았습니다.");
                }

                // LIBADD 선택 및 추가 이름 입력 시 처리
                if (param.getArchiveSetLibCode().equals("LIBADD") &&
                        param.getArchiveSetLibName() != null &&
                        !param.getArchiveSetLibName().isEmpty()) {

                    // 기존 코드 존재 여부 확인
                    boolean isExist = isExistLibArchiveTypeCode(param);
                    // For LIBADD, an existing type under the same parent is rejected; otherwise
                    // the LIBADD marker is replaced by a generated code from getNextLibArchiveCode
                    // before the insert.
                    if (isExist) { //중복
                        throw new CustomIllegalArgumentException("이미 등록된 도서관 아카이브 코드입니다.");
                    } else { //새로운 코드 생성
                        String libNextCode = contentsItemSetMapper.getNextLibArchiveCode();
                        param.setArchiveSetLibCode(libNextCode);
                    }
                }
            }

            // SERIES | FILE 선택
            insertResult = switch (currentPrefix) {
                // Only SERIES and FILE insert here; any other prefix leaves insertResult at 0,
                // which the check below turns into SqlCRUDException.
                case SERIES -> contentsItemSetMapper.createContentsItemSetSeries(param);
                case FILE -> contentsItemSetMapper.createContentsItemSetFile(param);
                default -> 0;
            };
        }
        // Zero affected rows counts as a failure and keywords are not written.
        if (insertResult < 1) {
            throw new SqlCRUDException("아이템 세트 생성에 실패하였습니다.");
        }
        // 등록 성공 시 키워드 저장
        saveItemSetKeyword(param, CREATE_METHOD);

        // The returned code can differ from the requested one when a duplicate was replaced, so
        // callers should use this value.
        return param.getArchiveSetCode();
    }




    //********* 아이템 세트 수정 서비스
    @Transactional
    public void  updateContentsItemSet(ContentsItemSetInputDto param) {
        // Update does not rename: the code and category from the request pick the row, and a code
        // that doesn't exist is rejected first.
        String archiveSetCode = param.getArchiveSetCode();
        String archiveSetCate = param.getArchiveSetCate();

        //******** 식별번호 존재 유무 체크
        int cnt = isExistContentsItemSet(archiveSetCode, archiveSetCate);
        if(cnt == 0){
            throw new CustomNotfoundException("올바르지 않은 식별번호 입니다.");
        }

        //******** Update 시 날짜 세팅
        formatDateToStringWithCurrentTime(param);

        //******** 파일 업로드
        MultipartFile file = param.getThumnailFile();
        // 썸네일 삭제 여부
        boolean deleteThumbnail = "Y".equals(param.getDeleteThumnailYn());
        // Only the exact value "Y" asks for deletion; the flag is also stored on param for the
        // update statements.
        param.setDeleteThumbnail(deleteThumbnail);

        // 파일Y -> 덮어쓰기
        if (file != null && !file.isEmpty()) {
            // Delete must run before save: deleteUploadFile clears the three thumbnail fields on
            // param, so in the other order the new file's values would be wiped.
            deleteUploadFile(param);
            saveUploadFile(file, param);
        }
        // 파일Y -> 삭제
        else if (deleteThumbnail) {
            // Deletion without a new file leaves the thumbnail fields null so the update writes
            // them empty; with neither a file nor the flag, the fields are passed on as received.
            deleteUploadFile(param);
            // null
            param.setThumnailFileName(null);
            param.setThumnailFileUuid(null);
            param.setThumnailFileExt(null);
        }

        //******** 수정하기
        int updateResult = 0;
        // The category picks the update statement; an unmatched prefix leaves updateResult at 0
        // and raises SqlCRUDException.
        IdentifyPrefix currentPrefix = IdentifyPrefix.find(archiveSetCate);
        if (IdentifyPrefix.COLLECTION.equals(currentPrefix)) {
            updateResult = contentsItemSetMapper.updateContentsItemSetCollection(param);
        } else if (IdentifyPrefix.SERIES.equals(currentPrefix)) {
            updateResult = contentsItemSetMapper.updateContentsItemSetSeries(param);
        } else if (IdentifyPrefix.FILE.equals(currentPrefix)){
            updateResult = contentsItemSetMapper.updateContentsItemSetFile(param);
        }
        // Keywords are replaced and parent columns fixed only after the row update succeeded.
        if (updateResult < 1) {
            throw new SqlCRUDException("아이템 세트 수정에 실패하였습니다.");
        }
        // 수정 성공 시 키워드 저장
        saveItemSetKeyword(param, UPDATE_METHOD);

        //******** 상위계층 수정시, nullColumn 컬럼 값 채우기
        setNullRestoreColumn(param);
    }

    //********* 아이템세트 키워드 수정 및 삭제 메소드
    @Transactional
    public void saveItemSetKeyword(ContentsItemSetInputDto param, String methodType) {
        // On update the item set must exist and its keywords are deleted first, so the insert
        // below replaces the whole set; on create nothing is deleted.
        String archiveSetCode = param.getArchiveSetCode();
        String archiveSetCate = param.getArchiveSetCate();
        
        // 수정하는 아이템 세트 유효성 체크
        if (UPDATE_METHOD.equals(methodType)) {
            int cnt = contentsItemSetMapper.isExistContentsItemSet(archiveSetCode, archiveSetCate);
            if (cnt <= 0) {
                throw new CustomNotfoundException("아이템 세트 식별번호가 존재하지 않습니다.");
            }

            //******** 아이템 세트 키워드 지움
            int resultDelete = contentsItemSetMapper.deleteContentsItemSetKeyword(archiveSetCode);
            // Zero deleted rows only means the set had no keywords and is logged; only a negative
            // count is an error.
            if (resultDelete == 0) {
                log.info("삭제할 키워드가 없습니다.");
            }
            if (resultDelete < 0) {
                throw new SqlCRUDException("키워드 수정 전 삭제에 실패하였습니다.");
            }
        }
        //******** 아이템 세트 키워드 컬럼에 작성
        List<String> keyword = param.getKeyword();
        // A null or empty keyword list inserts nothing, so on update it leaves the item set with
        // no keywords.
        if (keyword != null && !keyword.isEmpty()) {
            int resultInsert = contentsItemSetMapper.insertContentsItemSetKeyword(keyword, archiveSetCode);
            // The mapper must report at least one inserted row per keyword; fewer raises
            // SqlCRUDException.
            if (resultInsert < keyword.size()) {
                throw new SqlCRUDException("키워드 등록에 실패하였습니다.");
            }
        }
    }
    

    /**
     * Collections have no parent, so only series and files are handled; when the parent code
     * returned by the mapper differs from the one in the request, the matching null-update
     * statement runs.
     */
    private void setNullRestoreColumn(ContentsItemSetInputDto param) {
        String archiveSetCode = param.getArchiveSetCode();
        String archiveSetCate = param.getArchiveSetCate();
        String archiveSetParent = param.getArchiveSetParent(); // 수정할 때의 상위 계층 부모 식별번호
        IdentifyPrefix currentPrefix = IdentifyPrefix.find(archiveSetCate);

        if (IdentifyPrefix.COLLECTION.equals(currentPrefix)) {
            return;
        }

        //************** 시리즈 ************** 
        if (IdentifyPrefix.SERIES.equals(currentPrefix)) {
            String currentParentCode = contentsItemSetMapper.getCurrentArchiveParentCodeSeries(param);
            // 그 전 상위 계층이 다를 때
            if (!currentParentCode.equals(archiveSetParent)) {
                contentsItemSetMapper.updateNullArchiveParentCodeSeries(param);
            }
        }

        //************** 파일 ************** 
        if (IdentifyPrefix.FILE.equals(currentPrefix)) {
            String currentParentCode = contentsItemSetMapper.getCurrentArchiveParentCodeFile(param);
            // 그 전 상위 계층이 다를 때
            if (!currentParentCode.equals(archiveSetParent)) {
                contentsItemSetMapper.updateNullArchiveParentCodeFile(param);
            }
        }
    }

    //******** 식별번호 중복 유무 확인
    private int isExistContentsItemSet(String archiveSetCode, String archiveSetCate) {
        // Returns a row count for the code and category, not a boolean; callers compare it with 0
        // or 1.
        return contentsItemSetMapper.isExistContentsItemSet(archiveSetCode, archiveSetCate);
    }

    //******** 파일 업로드 작업
    private void saveUploadFile(MultipartFile file, ContentsItemSetInputDto param) {
        // Uploads to the THUMBNAIL section through the method that skips checks, then stores on
        // param the file name without its extension, the uuid and the extension as separate
        // fields.
        FileDto uploadedFile = fileManagerService.uploadSingleFileNotCheckValid(file, FileUploadSection.THUMBNAIL);
        String onlyFileName = FileUtils.getOriginalFileNameExcludingExtension(uploadedFile.getFileName());
        param.setThumnailFileName(onlyFileName);
        param.setThumnailFileUuid(uploadedFile.getUuid());
        param.setThumnailFileExt(uploadedFile.getFileExtension());
    }

    //*********** 파일 삭제 작업
    private void deleteUploadFile(ContentsItemSetInputDto param) {
        // The uuid is read from the database, not from the request, so the stored file found is
        // the one on the saved row; nothing is deleted when it is null or blank.
        String uuid = contentsItemSetMapper.selectThumnailUuid(param);

        if (uuid != null && !uuid.isBlank()) {
            fileManagerService.deleteFileByUuid(uuid, FileUploadSection.THUMBNAIL);
        }

        // The fields are cleared even when no stored file was found, so callers can rely on them
        // being null afterward.
        param.setThumnailFileName(null);
        param.setThumnailFileUuid(null);
        param.setThumnailFileExt(null);
    }

    /**
     * Each date field arrives as an ISO yyyy-MM-dd string and leaves as yyyy-MM-dd HH:mm:ss, with
     * the current Seoul wall-clock time added.
     */
    private void formatDateToStringWithCurrentTime(ContentsItemSetInputDto param) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        ZoneId seoulZone = ZoneId.of("Asia/Seoul");
        // One time value is taken and reused, so all three fields get the same time of day.
        LocalTime currentTime = ZonedDateTime.now(seoulZone).toLocalTime();
        
        //******** Create_at column 세팅
        String createAtStr = param.getCreateAt();
        // createAt is required: LocalDate.parse throws for null or a non-ISO string, which stops
        // create or update before any upload.
        LocalDate createAtDate = LocalDate.parse(createAtStr); // "yyyy-MM-dd" 형식
        LocalDateTime createAtDateTime = LocalDateTime.of(createAtDate, currentTime);
        param.setCreateAt(createAtDateTime.format(formatter));

        //******** DB_CREATE_DATE column 세팅
        String dbCreateDateStr = param.getDbCreateDate();
        // The two DB dates are optional and converted only when not blank; otherwise they are left
        // unchanged.
        if (dbCreateDateStr != null && !dbCreateDateStr.isBlank()) {
            LocalDate dbCreateDate = LocalDate.parse(dbCreateDateStr);
            LocalDateTime dbCreateDateDateTime = LocalDateTime.of(dbCreateDate, currentTime);
            param.setDbCreateDate(dbCreateDateDateTime.format(formatter));
        }

        //******** DB_UPDATE_DATE column 세팅
        String dbUpdateDateStr = param.getDbUpdateDate();
        if (dbUpdateDateStr != null && !dbUpdateDateStr.isBlank()) {
            LocalDate dbUpdateDate = LocalDate.parse(dbUpdateDateStr);
            LocalDateTime dbUpdateDateDateTime = LocalDateTime.of(dbUpdateDate, currentTime);
            param.setDbUpdateDate(dbUpdateDateDateTime.format(formatter));
        }
    }

    // 콘텐츠 아이템 세트 개수 조회 메소드
    public int getItemSetListCount(ContentsItemSetListRequestDto itemSetListReqDto) {
        // Passes the same request the list query uses, so the total count and the page come from
        // the same filters.
        return contentsItemSetMapper.getItemSetListCount(itemSetListReqDto);
    }

    // 콘텐츠 아이템 세트 리스트 조회 메소드
    public List<ContentsItemSetListResponseDto> getItemSetList(ContentsItemSetListRequestDto itemSetListReqDto) {
        // The request is completed with its default sort values before it reaches the mapper; the
        // count query above does not do this step.
        itemSetListReqDto.setDefaultSortValues();
        log.info(itemSetListReqDto.getSortType());
        return contentsItemSetMapper.getItemSetList(itemSetListReqDto)
                .stream()
                .map(ContentsItemSetListResponseDto::convertToDto)
                .toList();
    }

    // 콘텐츠 아이템 세트 삭제 메소드
    @Transactional(rollbackFor = Exception.class) // 모든 오류 포괄
    public Map<String, Object> deleteItemSet(ContentsItemSetListRequestDto itemSetListReqDto) {
        // Runs as one transaction that rolls back on any exception, so a failure on any code
        // undoes the trash and delete updates made for earlier codes in the same request.
        log.info(String.valueOf(itemSetListReqDto.getItemSetDeleteCodes()));
        List<String> skippedCodes = new ArrayList<>();
        int deletedCount = 0;

        // code null 확인
        if (itemSetListReqDto.getItemSetDeleteCodes() == null || itemSetListReqDto.getItemSetDeleteCodes().isEmpty()) {
            // An empty or null code list is rejected before any write.
            throw new BusinessException("삭제할 아이템 세트가 없습니다.");
        }

        // 요청 들어온 code 리스트 하나씩 체크
        for (String code : itemSetListReqDto.getItemSetDeleteCodes()) {
            // The same request DTO is reused for every code: itemSetCode, restoreCode and the two
            // trash fields are overwritten each time before the mapper calls.
            itemSetListReqDto.setItemSetCode(code); // redDto에 설정

            // 해당 코드로 세트 상세정보 조회
            List<ContentsItemSetDetailDto> detail = getItemSetDetail(code);

            // '-' or 외 처리
            if (!detail.isEmpty()) {
                // Provider and location are reduced to a trash label by formatWithEtc, e.g. "A, B"
                // becomes "A 외"; getItemSetDetail throws for an unknown code, which ends the whole
                // call.
                ContentsItemSetDetailDto firstDetail = detail.get(0);
                itemSetListReqDto.setTrashCreator(formatWithEtc(firstDetail.getProvider()));
                itemSetListReqDto.setTrashLocation(formatWithEtc(firstDetail.getLocation()));
            } else {
                itemSetListReqDto.setTrashCreator("-");
                itemSetListReqDto.setTrashLocation("-");
            }

            // The branch is chosen by substring match in the order CO, SE, FI, and a code matching
            // none of them raises BusinessException.
            if (code.contains("CO")) {
                // Codes starting with COAC are not deleted; they are counted in the skipped list
                // returned to the caller and do not add to deletedCount.
                if (code.startsWith("COAC")) {
                    skippedCodes.add(code);
                    continue;
                }

                itemSetListReqDto.setRestoreCode(code);

                // 이력 insert
                int coTrash = contentsItemSetMapper.updateItemSet_Collection_trash(itemSetListReqDto);
                // A trash insert that changes no rows is allowed only when both the creator and
                // location labels are empty; otherwise it is a failure.
                boolean isEmptyUpdate = (itemSetListReqDto.getTrashCreator() == null || itemSetListReqDto.getTrashCreator().isEmpty()) &&
                        (itemSetListReqDto.getTrashLocation() == null || itemSetListReqDto.getTrashLocation().isEmpty());

                if (coTrash == 0 && !isEmptyUpdate) {
                    throw new SqlCRUDException(code + " 휴지통 실패");
                }

                // co 삭제 처리
                int coUpdate = contentsItemSetMapper.updateItemSet_Collection(itemSetListReqDto);
                // After the trash record, the collection row itself must change; zero rows aborts
                // the whole request.
                if (coUpdate == 0) {
                    throw new SqlCRUDException(code + " 수정 실패");
                }
                deletedCount++; // 성공한 경우에만 증가

                // 아래 series 확인 및 연결 해제
                int seriesCount = contentsItemSetMapper.updateItemSet_Collection_to_Series(itemSetListReqDto);

                // The first call returns how many series are linked under the collection; the
                // detach update runs only when there is at least one and must then change rows.
                if (seriesCount > 0) {
                    // se 삭제 처리
                    int seUpdate = contentsItemSetMapper.updateItemSet_Series_disconnect(itemSetListReqDto);
                    if (seUpdate == 0) {
                        throw new SqlCRUDException(code + " : 시리즈 연결 해제 실패");
                    }
                }

            } else if (code.contains("SE")) {
                // Series follow the same steps as collections: trash record, delete update, then
                // detach their files if any are linked.
                itemSetListReqDto.setRestoreCode(code);

                // 이력 insert
                int seTrash = contentsItemSetMapper.updateItemSet_Series_trash(itemSetListReqDto);
                boolean isEmptyUpdate = (itemSetListReqDto.getTrashCreator() == null || itemSetListReqDto.getTrashCreator().isEmpty()) &&
                        (itemSetListReqDto.getTrashLocation() == null || itemSetListReqDto.getTrashLocation().isEmpty());

                if (seTrash == 0 && !isEmptyUpdate) {
                    throw new SqlCRUDException(code + " 휴지통 실패");
                }

                // se 삭제 처리
                int seUpdate = contentsItemSetMapper.updateItemSet_Series(itemSetListReqDto);
                if (seUpdate == 0) {
                    throw new SqlCRUDException(code + " 수정 실패");
                }
                deletedCount++; // 성공한 경우에만 증가

                // 아래 fi 확인
                int fileCount = contentsItemSetMapper.updateItemSet_Series_to_Files(itemSetListReqDto);

                if (fileCount > 0) {
                    // fi 삭제 처리
                    int fiUpdate = contentsItemSetMapper.updateItemSet_Files_disconnect(itemSetListReqDto);
                    if (fiUpdate == 0) {
                        throw new SqlCRUDException(code + " : 파일 연결 해제 실패");
                    }
                }

            } else if (code.contains("FI")) {
                // Files follow the same steps, with items as the children that are detached.
                itemSetListReqDto.setRestoreCode(code);

                // 이력 insert
                int fiTrash = contentsItemSetMapper.updateItemSet_Files_trash(itemSetListReqDto);
                boolean isEmptyUpdate = (itemSetListReqDto.getTrashCreator() == null || itemSetListReqDto.getTrashCreator().isEmpty()) &&
                        (itemSetListReqDto.getTrashLocation() == null || itemSetListReqDto.getTrashLocation().isEmpty());

                if (fiTrash == 0 && !isEmptyUpdate) {
                    throw new SqlCRUDException(code + " 휴지통 실패");
                }

                // fi 삭제 처리
                int fiUpdate = contentsItemSetMapper.updateItemSet_Files(itemSetListReqDto);
                if (fiUpdate == 0) {
                    throw new SqlCRUDException(code + " 수정 실패");
                }
                deletedCount++; // 성공한 경우에만 증가

                // 아래 it 확인
                int itemCount = contentsItemSetMapper.updateItemSet_Files_to_Items(itemSetListReqDto);

                if (itemCount > 0) {
                    // it 삭제 처리
                    int itemUpdate = contentsItemSetMapper.updateItemSet_Items_disconnect(itemSetListReqDto);
                    if (itemUpdate == 0) {
                        throw new SqlCRUDException(code + " : 아이템 연결 해제 실패");
                    }
                }

            } else {
                throw new BusinessException("올바르지 않은 아이템 세트 코드입니다.");
            }
        }

        // The map holds the codes that were skipped under "skipped" and the number of item sets
        // actually deleted under "deletedCount".
        Map<String, Object> result = new HashMap<>();
        result.put("skipped", skippedCodes);
        result.put("deletedCount", deletedCount);

        return result;
    }

    // 콘텐츠 아이템 세트 수정 메소드 
    public List<String> checkItemSetModi(ContentsItemSetListRequestDto itemSetListReqDto) {
        // Unlike delete, this has no transaction of its own, and failures are collected as
        // messages instead of thrown, so earlier codes stay changed when a later one fails.
        List<String> itemSetCodes = itemSetListReqDto.getItemSetCodes();
        List<String> failureReasons = new ArrayList<>();

        // 각 아이템 세트에 대한 처리
        for (String code : itemSetCodes) {
            itemSetListReqDto.setItemSetCode(code);
            // A missing openYn defaults to "Y"; the default is written to the shared DTO, so it
            // holds for every later code too.
            itemSetListReqDto.setItemSetOpenYn(Optional.ofNullable(itemSetListReqDto.getItemSetOpenYn()).orElse("Y"));
            int openResult = 0;

            // depth별 공개구분 수정
            if (code.contains("CO")) {
                openResult = contentsItemSetMapper.updateItemSetOpenYn_Collection(itemSetListReqDto);
            } else if (code.contains("SE")) {
                openResult = contentsItemSetMapper.updateItemSetOpenYn_Series(itemSetListReqDto);
            } else if (code.contains("FI")) {
                // Only the file branch sets itemSetDepth to "FI", and the value stays on the
                // shared DTO for later codes in the loop.
                itemSetListReqDto.setItemSetDepth("FI");
                openResult = contentsItemSetMapper.updateItemSetOpenYn_File(itemSetListReqDto);
            }

            // Zero changed rows, including a code that matches no branch, records a failure and
            // skips keywords for that code.
            if (openResult == 0) {
                log.error("Failed to update item set open status for code: " + code);
                failureReasons.add(code + ": 공개구분 수정 실패");
                continue;
            }

            // 키워드 처리
            if (itemSetListReqDto.getItemSetKeywords() != null) {
                // Each string is split on commas, trimmed, emptied entries dropped and repeats
                // removed; e.g. "a, b,,a" gives [a, b].
                for (String keywordString : itemSetListReqDto.getItemSetKeywords()) {
                    // 쉼표로 분할하여 모든 키워드 테이블에 저장
                    List<String> keywordList = Arrays.stream(keywordString.split(","))
                            .map(String::trim)
                            .filter(k -> !k.isEmpty())
                            .distinct() // (작성한 것 중에 중복 걸러냄)
                            .toList();

                    for (String keyword : keywordList) {
                        log.info(keyword);
                        itemSetListReqDto.setKeyword(keyword);

                        // An existing keyword is reported and stops the rest of that string's
                        // keywords; the following strings are still processed.
                        if (contentsItemSetMapper.isExistsItemSetKeyword(itemSetListReqDto) > 0) {
                            failureReasons.add(String.format("%s: 키워드 [%s] 이미 존재", code, keyword));
                            break;
                        }

                        // The keyword to insert travels on the shared DTO set just above; zero
                        // inserted rows is reported and also stops that string.
                        int keywordResult = contentsItemSetMapper.insetItemSetKeyword(itemSetListReqDto);

                        if (keywordResult == 0) {
                            failureReasons.add(String.format("%s: 키워드 [%s] 수정 실패", code, keyword));
                            break;
                        }
                    }
                }
            }
        }

        return failureReasons;
    }

    // 콘텐츠 아이템 세트 상세페이지 메소드
    public ItemSetListDetailResponseDto getItemSetDetailInfo(ContentsItemSetListRequestDto reqDto) {
        // The depth on the request picks the branch; each one returns a DTO whose collectionTree
        // is a CollectionVo shaped as collection, series, file and item, with empty wrapper
        // objects above the level shown.
        String depth = reqDto.getItemSetDepth();
        CollectionVo collectionVo = new CollectionVo();

        log.info("depth: {}", depth);

        // For a collection, the tree is filled from its series down; without child series the DTO
        // is built at once, with no creators, locations or date range.
        if ("CO".equals(depth)) {
            // CO 기준일 경우 : 그대로
            collectionVo = contentsItemSetMapper.getItemSetDetail_Collection_Info(reqDto); // CO 코드의 기본 정보
            String keywords = contentsItemSetMapper.getItemSetDetail_Keyword(reqDto)
                    .stream()
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.joining(", ")); // 해당 코드의 키워드

            // 1. co 아래 se 차일드 존재 여부 & 코드 확인 & 저장
            if (collectionVo.getCoChildCount() > 0) {
                // The series list is put on the collection before buildTreeFromSeries fills it in
                // place, so the tree returned holds the files and items attached there.
                List<SeriesVo> seriesList = contentsItemSetMapper.getItemSetDetail_Series_code(reqDto); // 하위에 있는 시리즈 코드 리스트
                collectionVo.setSeriesList(seriesList);

                // 시리즈 아래에 하위 파일 있는지 추가
                buildTreeFromSeries(seriesList);

                //값반환
                return buildResponseDtoFromCollection(collectionVo, reqDto);

            } else {

                // co의 겟값 반환
                return ItemSetListDetailResponseDto.builder()
                        .itemSetTitle(collectionVo.getCoTitle())
                        .itemSetCode(collectionVo.getCollectionCode())
                        .itemSetDepth(collectionVo.getCoDepth())
                        .itemSetRegisterDate(formatDateString(collectionVo.getCoCreateDate()))
                        .itemSetDeleteDate(formatDateString(collectionVo.getCoDeleteDate()))
                        .itemSetTheme(collectionVo.getCoThem())
                        .itemSetKeywords(keywords)
                        .itemSetContent(collectionVo.getCoDescribe())
                        .itemSetCopyright(collectionVo.getCoCopyright())
                        .itemSetChildExistYn(false)
                        .itemSetOpenYn(collectionVo.getCoOpenYn())
                        .collectionTree(collectionVo)
                        .build();

            }

        }
        else if ("SE".equals(depth)) {
            // 접근한 시리즈 기본정보 가져오기
            SeriesVo seriesVo = contentsItemSetMapper.getItemSetDetail_Series_Info(reqDto);
            // The series is wrapped in a fresh, empty CollectionVo so the response keeps the same
            // tree shape as for a collection.
            collectionVo.setSeriesList(List.of(seriesVo)); // 초기화된 collectionVo에 현재 접근한 시리즈 추가
            String keywords = contentsItemSetMapper.getItemSetDetail_Keyword(reqDto)
                    .stream()
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.joining(", "));

            log.info("keywords: [{}]", keywords);
            log.info("seriesVo.getSeChildCount() : {}", seriesVo.getSeChildCount());

            // 하위 파일이 있을 때
            if (seriesVo.getSeChildCount() > 0) {
                log.info(">> 하위 파일 있음 - buildResponseDtoFromSeries로 이동");
                // buildTreeFromSeries attaches files and items to seriesVo in place before the
                // series response is built from it.
                buildTreeFromSeries(List.of(seriesVo));

                // 완성된 DTO 반환
                return buildResponseDtoFromSeries(seriesVo, collectionVo, reqDto, keywords);
            }

            // 하위 파일이 없는 경우
            log.info(">> 하위 파일 없음 - 직접 DTO 빌더 실행");
            log.info("collectionVo : {}", collectionVo.toString());
            ItemSetListDetailResponseDto dto = ItemSetListDetailResponseDto.builder()
                    .itemSetTitle(seriesVo.getSeTitle())
                    .itemSetCode(seriesVo.getSeriesCode())
                    .itemSetDepth(seriesVo.getSeDepth())
                    .itemSetRegisterDate(formatDateString(seriesVo.getSeCreateDate()))
                    .itemSetDeleteDate(formatDateString(seriesVo.getSeDeleteDate()))
                    .itemSetTheme(seriesVo.getSeThem())
                    .itemSetKeywords(keywords)
                    .itemSetContent(seriesVo.getSeDescribe())
                    .itemSetCopyright(seriesVo.getSeCopyright())
                    .itemSetChildExistYn(false)
                    .itemSetOpenYn(seriesVo.getSeOpenYn())
                    .collectionTree(collectionVo)
                    .build();
            log.info(">> 최종 dto keywords: [{}]", dto.getItemSetKeywords());

            return dto;
        } else if ("FI".equals(depth)) {
            // The file is wrapped in an empty SeriesVo inside the empty CollectionVo, giving the
            // file one level deeper in the same tree shape.
            FileVo fileVo = contentsItemSetMapper.getItemSetDetail_Files_Info(reqDto);
            SeriesVo seriesVo = new SeriesVo(); // 빈 SeriesVo 생성
            seriesVo.setFileList(List.of(fileVo));
            collectionVo.setSeriesList(List.of(seriesVo)); // 초기화된 collectionVo에 빈 시리즈 추가
            String keywords = contentsItemSetMapper.getItemSetDetail_Keyword(reqDto)
                    .stream()
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.joining(", "));

            if (fileVo.getFiChildCount() > 0) {
                // Items are fetched for this one file code, and the same list is reused below for
                // the creators and the date range.
                List<ItemInfoVo> itemList = contentsItemSetMapper.getItemSetDetail_Item_code(List.of(fileVo.getFileCode()));

                if (itemList != null && !itemList.isEmpty()) {
                    // 아이템이 있는 경우
                    Map<String, List<ItemInfoVo>> fileItemMap = itemList.stream()
                            .collect(Collectors.groupingBy(ItemInfoVo::getFileCode));
                    // Grouping by file code and taking only this file's group keeps items with
                    // another file code out of the tree.
                    fileVo.setItemList(fileItemMap.getOrDefault(fileVo.getFileCode(), List.of()));

                    return buildResponseDtoFromFile(fileVo, collectionVo, itemList, reqDto);
                } else {
                    // 아이템이 없는 경우
                    return ItemSetListDetailResponseDto.builder()
                            .itemSetTitle(fileVo.getFiTitle())
                            .itemSetCode(fileVo.getFileCode())
                            .itemSetDepth(fileVo.getFiDepth())
                            .itemSetRegisterDate(formatDateString(fileVo.getFiCreateDate()))
                            .itemSetDeleteDate(formatDateString(fileVo.getFiDeleteDate()))
                            .itemSetTheme(fileVo.getFiThem())
                            .itemSetKeywords(keywords)
                            .itemSetContent(fileVo.getFiDescribe())
                            .itemSetCopyright(fileVo.getFiCopyright())
                            .itemSetChildExistYn(false)
                            .itemSetOpenYn(fileVo.getFiOpenYn())
                            .collectionTree(collectionVo)
                            .build();
                }
            } else {
                // 빈 값인 경우
                return ItemSetListDetailResponseDto.builder()
                        .itemSetTitle(fileVo.getFiTitle())
                        .itemSetCode(fileVo.getFileCode())
                        .itemSetDepth(fileVo.getFiDepth())
                        .itemSetRegisterDate(formatDateString(fileVo.getFiCreateDate()))
                        .itemSetDeleteDate(formatDateString(fileVo.getFiDeleteDate()))
                        .itemSetTheme(fileVo.getFiThem())
                        .itemSetKeywords(keywords)
                        .itemSetContent(fileVo.getFiDescribe())
                        .itemSetCopyright(fileVo.getFiCopyright())
                        .itemSetChildExistYn(false)
                        .itemSetOpenYn(fileVo.getFiOpenYn())
                        .collectionTree(collectionVo)
                        .build();
            }

        } else if ("IT".equals(depth)) {
            // For an item, an empty FileVo and SeriesVo fill the upper levels, and the summary is
            // built from this item's code alone.
            ItemInfoVo itemInfoVo = contentsItemSetMapper.getItemSetDetail_Item_Info(reqDto); // 아이템코드의 기본정보

            FileVo fileVo = new FileVo();

            SeriesVo seriesVo = new SeriesVo(); // 빈 SeriesVo 생성
            seriesVo.setFileList(List.of(fileVo));
            collectionVo.setSeriesList(List.of(seriesVo)); // 초기화된 collectionVo에 빈 시리즈 추가
            //값반환
            return buildCommonResponse(itemInfoVo.getTitle(), itemInfoVo.getItemCode(), itemInfoVo.getItDepth(), itemInfoVo.getCreateDate(),
                    itemInfoVo.getDeleteDate(), itemInfoVo.getItThem(),
                    itemInfoVo.getItDescribe(), itemInfoVo.getItCopyright(), itemInfoVo.getItOpenYn(),
                    List.of(seriesVo), List.of(itemInfoVo.getItemCode()), reqDto, collectionVo);

        } else {
            // Any other depth, including null, gets an empty DTO instead of an error.
            return new ItemSetListDetailResponseDto(); // 아무 값이 없는 DTO 반환
        }
    }

    /**
     * Fills the tree in place with two batched queries, one for the files of all given series and
     * one for the items of all those files, then groups the results by parent code.
     */
    private void buildTreeFromSeries(List<SeriesVo> seriesList) {
        // 1. 시리즈 코드 추출
        List<String> seriesCodeList = seriesList.stream()
                .map(SeriesVo::getSeriesCode)
                .toList();

        if (seriesCodeList.isEmpty()) {
            log.warn("buildTreeFromSeries: 시리즈 코드 없음, 트리 구성 생략");
            return;
        }

        // 2. 파일 조회 및 연결
        List<FileVo> fileList = contentsItemSetMapper.getItemSetDetail_File_code(seriesCodeList);
        log.info("fileList : {}", fileList);
        // Files with no series code are left out of the grouping but stay in fileList, so they
        // still get an item list below.
        Map<String, List<FileVo>> seriesFileMap = fileList.stream()
                .filter(file -> file.getSeriesCode() != null) // null 제거
                .collect(Collectors.groupingBy(FileVo::getSeriesCode));

        // Each series gets a file list, empty when none matched, so later flatMap calls over
        // getFileList meet no null.
        seriesList.forEach(series -> series.setFileList(
                seriesFileMap.getOrDefault(series.getSeriesCode(), List.of())
        ));

        // 3. 파일 코드 추출
        List<String> fileCodeList = fileList.stream()
                .map(FileVo::getFileCode)
                .filter(Objects::nonNull)
                .toList();

        // With no file codes the item query is skipped, and every file still gets an empty list.
        if (fileCodeList.isEmpty()) {
            log.info("buildTreeFromSeries: 파일 코드 없음 → 아이템 조회 생략");
            fileList.forEach(file -> file.setItemList(List.of()));
            return;
        }

        // 4. 아이템 조회
        List<ItemInfoVo> itemList = contentsItemSetMapper.getItemSetDetail_Item_code(fileCodeList);

        // The same holds when the item query returns null or nothing: each file gets an empty
        // list, never null.
        if (itemList == null || itemList.isEmpty()) {
            log.info("buildTreeFromSeries: 아이템 없음 → 빈 리스트로 설정");
            fileList.forEach(file -> file.setItemList(List.of()));
            return;
        }

        // 5. fileCode 기준으로 그룹핑해서 붙이기
        Map<String, List<ItemInfoVo>> fileItemMap = itemList.stream()
                .filter(item -> item.getFileCode() != null)
                .collect(Collectors.groupingBy(ItemInfoVo::getFileCode));

        // Items are matched to files by fileCode; items without one are dropped by the filter
        // above.
        fileList.forEach(file -> {
            List<ItemInfoVo> items = fileItemMap.getOrDefault(file.getFileCode(), List.of());
            file.setItemList(items);
        });
    }


    /**
     * Item codes are collected from every file of every series in the tree, so the creator and
     * date summary covers the whole collection.
     */
    private ItemSetListDetailResponseDto buildResponseDtoFromCollection(CollectionVo vo, ContentsItemSetListRequestDto dto) {
        // 아이템 조회
        List<String> itemCodes = vo.getSeriesList().stream()
                .flatMap(s -> s.getFileList().stream())
                .flatMap(f -> f.getItemList().stream())
                .map(ItemInfoVo::getItemCode)
                .toList();
        // Without items the response skips the creator, location and date queries and marks that
        // there are no children.
        if (itemCodes == null || itemCodes.isEmpty() || itemCodes.size() == 0) {
            String keywords =  contentsItemSetMapper.getItemSetDetail_Keyword(dto)
                    .stream()
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.joining(", ")); // 해당 코드의 키워드
            return ItemSetListDetailResponseDto.builder()
                    .itemSetTitle(vo.getCoTitle())
                    .itemSetCode(vo.getCollectionCode())
                    .itemSetDepth(vo.getCoDepth())
                    .itemSetRegisterDate(formatDateString(vo.getCoCreateDate()))
                    .itemSetDeleteDate(formatDateString(vo.getCoDeleteDate()))
                    .itemSetTheme(vo.getCoThem())
                    .itemSetKeywords(keywords)
                    .itemSetContent(vo.getCoDescribe())
                    .itemSetCopyright(vo.getCoCopyright())
                    .itemSetChildExistYn(false)
                    .itemSetOpenYn(vo.getCoOpenYn())
                    .collectionTree(vo)
                    .build();
        }
        // The whole collection VO is passed as the tree, so the response shows the collection with
        // all its series, files and items.
        return buildCommonResponse(vo.getCoTitle(), vo.getCollectionCode(), vo.getCoDepth(), vo.getCoCreateDate(),
                vo.getCoDeleteDate(), vo.getCoThem(), vo.getCoDescribe(), vo.getCoCopyright(), vo.getCoOpenYn(),
                vo.getSeriesList(), itemCodes, dto, vo);
    }

    /**
     * Uses the keywords its caller already fetched, and the caller's wrapper CollectionVo as the
     * tree, whose one series is this VO.
     */
    private ItemSetListDetailResponseDto buildResponseDtoFromSeries(SeriesVo vo, CollectionVo parent, ContentsItemSetListRequestDto dto, String keywords) {
        // 아이템 조회
        List<String> itemCodes = vo.getFileList().stream()
                .flatMap(f -> f.getItemList().stream())
                .map(ItemInfoVo::getItemCode)
                .toList();

        // itemCode가 없으면 기본값 반환
        if (itemCodes == null || itemCodes.isEmpty() || itemCodes.size() == 0) {
            return ItemSetListDetailResponseDto.builder()
                    .itemSetTitle(vo.getSeTitle())
                    .itemSetCode(vo.getSeriesCode())
                    .itemSetDepth(vo.getSeDepth())
                    .itemSetRegisterDate(formatDateString(vo.getSeCreateDate()))
                    .itemSetDeleteDate(formatDateString(vo.getSeDeleteDate()))
                    .itemSetTheme(vo.getSeThem())
                    .itemSetKeywords(keywords)
                    .itemSetContent(vo.getSeDescribe())
                    .itemSetCopyright(vo.getSeCopyright())
                    .itemSetChildExistYn(false)
                    .itemSetOpenYn(vo.getSeOpenYn())
                    .collectionTree(parent)
                    .build();
        }

        return buildCommonResponse(vo.getSeTitle(), vo.getSeriesCode(), vo.getSeDepth(), vo.getSeCreateDate(),
                vo.getSeDeleteDate(), vo.getSeThem(), vo.getSeDescribe(), vo.getSeCopyright(), vo.getSeOpenYn(),
                List.of(vo), itemCodes, dto, parent);
    }

    /**
     * The items come from the caller's query for this file, so no second item query is needed; the
     * series list is the caller's one placeholder series holding this file.
     */
    private ItemSetListDetailResponseDto buildResponseDtoFromFile(FileVo vo, CollectionVo parent, List<ItemInfoVo> itemList, ContentsItemSetListRequestDto dto) {
        // 아이템 조회 = 부모에서 재사용
        List<String> itemCodes = itemList.stream()
                .map(ItemInfoVo::getItemCode)
                .toList();

        return buildCommonResponse(vo.getFiTitle(), vo.getFileCode(), vo.getFiDepth(), vo.getFiCreateDate(),
                vo.getFiDeleteDate(), vo.getFiThem(), vo.getFiDescribe(), vo.getFiCopyright(), vo.getFiOpenYn(),
                parent.getSeriesList(), itemCodes, dto, parent);
    }


    // 상세보기 공통 값 반환 메소드
    private ItemSetListDetailResponseDto buildCommonResponse(String title, String code, String depth, String registDate,
                                                             String deleteDate, String theme, String content, String copyright, String openYn,
                                                             List<SeriesVo> seriesList, List<String> itemCodes, ContentsItemSetListRequestDto reqDto, CollectionVo fullTree) {

        // 생산자 정보
        List<List<String>> chunks = chunk(itemCodes, 1_000);// 1000개 단위로 분할

        // Codes go to the queries in chunks of at most 1,000 so each query receives bounded lists.
        List<ItemInfoVo> rows = contentsItemSetMapper.getItemSetDetail_Item_Creators(chunks);

        // Each row becomes the code name, a space and the detail; e.g. code name "X" with detail
        // "Y" gives "X Y", and an empty detail gives "X " with a trailing space.
        List<String> creatorNames = rows.stream()
                .filter(Objects::nonNull)
                .map(vo -> {
                    String codeName = Optional.ofNullable(vo.getCreatorCodeName()).orElse("");
                    String detail = Optional.ofNullable(vo.getCreatorNamesDetail()).orElse("");
                    return codeName + (detail.isEmpty() ? " " : " " + detail);
                })
                .collect(Collectors.toList());

        List<String> originLocationNames =
                contentsItemSetMapper.getItemSetDetail_Item_Origin_Location(chunks)
                        .stream()
                        .filter(Objects::nonNull)
                        .map(originVo -> {
                            String codeName = Optional.ofNullable(originVo.getOriginLocationCodeName()).orElse("");
                            String detail = Optional.ofNullable(originVo.getOriginLocationNamesDetail()).orElse("");
                            return codeName + (detail.isEmpty() ? " " : " " + detail);
                        })
                        .collect(Collectors.toList());
        // {PRODUCTIONSTARTDATE, PRODUCTIONENDDATE}
        Map<String,Object> dateRange = contentsItemSetMapper.getItemSetDetail_Item_Date(chunks);
        if (chunks.isEmpty()) {
            dateRange = Map.of("minDate", null, "maxDate", null);
        }
        String productionStartDate = "-";
        String productionEndDate = "-";
        // Each missing end of the range stays "-", so the result reads like "- ~ -" when the query
        // found no dates.
        if (dateRange != null) {
            Object startObj = dateRange.get("PRODUCTIONSTARTDATE");
            Object endObj = dateRange.get("PRODUCTIONENDDATE");
            
            if (startObj != null) {
                productionStartDate = formatDateString(startObj.toString());
            }
            if (endObj != null) {
                productionEndDate = formatDateString(endObj.toString());
            }
        }

        // Keywords are joined into one comma-separated string with nulls and repeats removed.
        String keywords =  contentsItemSetMapper.getItemSetDetail_Keyword(reqDto)
                .stream()
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.joining(", "));


        // Reaching this builder means at least one item was found, which is why
        // itemSetChildExistYn is true here and false in the other builders.
        return ItemSetListDetailResponseDto.builder()
                .itemSetTitle(title)
                .itemSetCode(code)
                .itemSetDepth(depth)
                .itemSetRegisterDate(formatDateString(registDate))
                .itemSetDeleteDate(formatDateString(deleteDate))
                .itemSetTheme(theme)
                .itemSetKeywords(keywords)
                .itemSetContent(content)
                .itemSetCopyright(copyright)
                .itemSetChildExistYn(true)
                .itemSetCreators(creatorNames)
                .itemSetOriginLocations(originLocationNames)
                .itemSetCreatDates(productionStartDate + " ~ " + productionEndDate)
                .itemSetKeywords(keywords)
                .itemSetOpenYn(openYn)
                .collectionTree(fullTree)
                .build();
    }

    // 날짜 형식 포맷팅해주는 메소드
    private String formatDateString(String dateString) {
        // Null or blank dates show as "-".
        if (dateString == null || dateString.isBlank()) {
            return "-";
        }

        try {
            // Only a date-time with at most one fraction digit is parsed and cut to its date part;
            // any other text, a bare yyyy-MM-dd included, fails the parse and is returned
            // unchanged.
            DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss[.S]");
            DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

            return outputFormatter.format(inputFormatter.parse(dateString));
        } catch (Exception e) {
            return dateString; // 파싱 실패 시 원문 그대로
        }
    }

    // size 단위로 리스트 자르기
    static <T> List<List<T>> chunk(List<T> src, int size) {
        // An empty result for null or empty input lets callers skip the chunked queries.
        if (src == null || src.isEmpty()) return List.of();
        // The capacity is a ceiling division; e.g. 2,500 codes with size 1,000 give
        // (2500+999)/1000 = 3 chunks: [0,1000), [1000,2000) and [2000,2500).
        List<List<T>> out = new ArrayList<>((src.size() + size - 1) / size);
        for (int i = 0; i < src.size(); i += size) {
            // Each chunk is a subList view of src, so src must not be changed structurally while
            // the chunks are in use.
            out.add(src.subList(i, Math.min(src.size(), i + size)));
        }
        return out;
    }

    // {"대표출원인", "대표출원인 외"}
    private String formatWithEtc(String value) {
        // Turns a comma-separated list into a short label: "A, B, A" gives "A 외", "A" gives "A",
        // and null or only commas and spaces give "".
        if (value == null) return "";

        String[] array = Arrays.stream(value.split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .distinct()
                .toArray(String[]::new);

        if (array.length > 1) {
            return array[0] + " 외";
        } else if (array.length == 1) {
            return array[0];
        } else {
            return "";
        }
    }

    // 콘텐츠 아이템 세트 엑셀 다운로드 메소드
    public List<ContentsItemSetListResponseDto> getExcelDownloadItemSetList(ContentsItemSetListRequestDto itemSetListReqDto) {
        // Uses the same default sort step as the list page so the export rows come in the same
        // order.
        itemSetListReqDto.setDefaultSortValues();
        return contentsItemSetMapper.getExcelDownloadItemSetList(itemSetListReqDto)
                .stream()
                .map(ContentsItemSetListResponseDto::convertToDto)
                .toList();
    }


    // 도서관 팝업 메소드
    public List<ArchiveLibSeriesVo> getArchiveSeriesList() {
        // An empty library series list is an error here, not an empty response.
        List<ArchiveLibSeriesVo> archiveSeriesList = contentsItemSetMapper.getArchiveSeriesList();

        if(archiveSeriesList.isEmpty()) {
            throw new BusinessException("참고 도서관 목록이 없습니다.");
        }

        return archiveSeriesList;
    }

    // 도서관 파일 리스트 메소드
    public Map<String, Object> getArchiveFileList(ContentsItemSetListRequestDto contentsItemSetListRequestDto) {
        // The map carries the rows under "data" and their number under "count" for the caller.
        Map<String, Object> result = new HashMap<>();
        List<ArchiveLibSeriesVo> archiveFileList = contentsItemSetMapper.getArchiveFileList(contentsItemSetListRequestDto);
        
        result.put("data", archiveFileList);
        result.put("count", archiveFileList.size());

        return result;
    }
    
    // 라이브러리 아카이브 중복코드 체크 메소드
    public int checkDuplicateArchive(ArchvieLibReqDto archvieLibReqDto) {
        // Returns the raw count from the mapper; the caller decides what counts as a duplicate.
        return contentsItemSetMapper.checkDuplicateArchive(archvieLibReqDto);
    }

    // 도서관 데이터 복사 메소드
    @Transactional
    public Map<String, Object> copyArchiveData(ArchvieLibReqDto archvieLibReqDto) {
        // Copies one library series and then each of its files, reading the codes that the mapper
        // writes back into the parameter maps; failures come back as result false with a message,
        // not as an exception.
        Map<String, Object> result = new HashMap<>();

        try {
            // 1. 시리즈 복사
            Map<String, Object> paramMap = new HashMap<>();

            paramMap.put("s_source_code", archvieLibReqDto.getArchiveSeriesCode());
            paramMap.put("s_new_name", archvieLibReqDto.getArchiveSeriesName());

            // Both the source series code and the new library name must be non-empty before
            // anything is copied.
            if( paramMap.get("s_source_code") == null || ((String)paramMap.get("s_source_code")).isEmpty() ) {
                throw new BusinessException("시리즈 코드를 찾지 못하였습니다.");
            }
            if( paramMap.get("s_new_name") == null || ((String)paramMap.get("s_new_name")).isEmpty() ) {
                throw new BusinessException("도서관명을 입력해주세요.");
            }
            
            // The source series must still exist, which the mapper checks with a count above zero.
            int existChk = contentsItemSetMapper.isExistArchiveSeriesCode(archvieLibReqDto);
            if(existChk <= 0 ) {
                throw new BusinessException("삭제된 시리즈 코드입니다. 다시 확인해주세요.");
            }

            // The call writes the new series code back into paramMap under s_new_code, which is
            // read next; a missing or empty value stops the copy.
            contentsItemSetMapper.copyArchiveSeries(paramMap);

            String newSeriesCode = (String) paramMap.get("s_new_code");
            if(newSeriesCode == null || newSeriesCode.isEmpty()) {
                throw new BusinessException("시리즈 코드 생성 실패");
            }

            // 2. 파일 코드 리스트 조회
            List<ArchiveLibSeriesVo> archiveFileList = contentsItemSetMapper.getArchiveFileCodeBySeriesCode(archvieLibReqDto);
            log.info(archiveFileList.toString());

            // With no files only the series is copied and the message says so; the loop below then
            // runs zero times and leaves this result as it is.
            if( archiveFileList == null || archiveFileList.isEmpty()) {
                log.info("아카이브 파일이 없습니다. 시리즈 복사만 완료되었습니다.");
                result.put("result", true);
                result.put("message", "시리즈 복사만 완료되었습니다.");
            }

            // 3. 각 파일에 대해 복사 수행
            for (ArchiveLibSeriesVo file : archiveFileList) {
                Map<String, Object> fileParamMap = new HashMap<>();

                // Each file is copied into the new series, keyed by its source code and the new
                // series code in a fresh map per file.
                fileParamMap.put("f_source_code", file.getArchiveSeriesCode());
                fileParamMap.put("f_series_code", newSeriesCode);

                // DB에서 새 코드 생성
                contentsItemSetMapper.copyArchiveFile(fileParamMap);

                // As with the series, the new file code is read back from the map the mapper
                // received, and a missing code stops the whole copy.
                String newFileCode = (String) fileParamMap.get("f_new_code");

                if(newFileCode == null || newFileCode.isEmpty()) {
                    throw new BusinessException("파일 복사 실패");
                }

                // These keys are rewritten on every pass, so after the loop they hold the success
                // message for the whole copy.
                result.put("result", true);
                result.put("message", "복사가 완료되었습니다.");
            }
        } catch (Exception e) {
            log.error("아카이브 복사 실패", e);
            // The failure is answered in the map, so the copy made so far is rolled back here.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            result.put("result", false);
            result.put("message", e.getMessage());
        }
        return result;
    }
}
