/*
 * Registers authority records and their aliases from uploaded rows and returns one result per row,
 * in input order. uploadItem picks the path by type: alias types go to createAliasData, and every
 * other type goes to createAuthority. Each helper signals failure by throwing. uploadItem catches
 * that throw per row, so a failing row is recorded as unsuccessful and the loop goes on. All rows
 * run inside the single transaction of uploadItem.
 */
package eco.archivecms.domain.excel.service;

import eco.archivecms.domain.contents.mapper.AuthorityMapper;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityAliasRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityInputRequest;
import eco.archivecms.domain.contents.type.AuthorityTypePrefix;
import eco.archivecms.domain.excel.mapper.ExcelACUploadMapper;
import eco.archivecms.domain.excel.model.upload.item.UploadItemResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * packageName    : eco.archivecms.domain.excel.service
 * description    : ACUpload service
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class ExcelACUploadService {

    private final ExcelACUploadMapper excelACUploadMapper;
    private final AuthorityMapper authorityMapper;

    /**
     * 등록 아이템 Process
     * @param dataRequests 등록 아이템
     * @return UploadItemResult List
     */
    @Transactional
    public List<UploadItemResult> uploadItem(List<AuthorityInputRequest> dataRequests, String type) {
        List<UploadItemResult> uploadResults = new ArrayList<>();
        dataRequests.forEach(item -> {
            UploadItemResult uploadResult = new UploadItemResult();
            // Set before the try so that a failed result still points back to its row.
            uploadResult.setRowIndex(item.getRowIndex()); // row index 필요
            try {
                String newIdx;
                if(AuthorityTypePrefix.isAliasType(type)) { // 비우선어 등록일 경우
                    newIdx = createAliasData(item);
                } else {                                    // 이름, 주제어, 장소 등록일 경우
                    // Here the type chooses the key prefix for the new authority key.
                    newIdx = createAuthority(item, type);
                }
                uploadResult.setCreatedIdx(newIdx);
                uploadResult.setSuccess(true);

            } catch (Exception e) {
                uploadResult.setSuccess(false);
                // Logs the row as rowIndex + 1; for example, rowIndex 4 is logged as row 5.
                log.error("아이템 업로드 실패 {} 행 ", item.getRowIndex()+1, e);
                // The caller sees only this generic message. The helper's own reason, such as a
                // duplicate key, appears only in the log.
                uploadResult.setMessage("아이템 업로드 실패");
            }
            uploadResults.add(uploadResult);

        });
        return uploadResults;
    }

    // 전거 생성
    private String createAuthority(AuthorityInputRequest item, String type) throws Exception {
        AuthorityTypePrefix.isNotValid(type);
        // The mapper hands out the next key for this type. Storing it on the item makes
        // regAuthority save the record under that key.
        String athrKey = authorityMapper.getNextAuthorityKey(type);
        item.setAthrKey(athrKey);

        // 전거키에 대한 중복 정보가 있는지 체크
        boolean keyExists = authorityMapper.countAuthorityKey(athrKey) != 0;
        // If the generated key already has a record, the row fails instead of writing a second
        // one.
        if(keyExists) {
            throw new Exception("전거키 중복");
        }

        // 전거를 등록
        int result = authorityMapper.regAuthority(item);
        // Zero affected rows counts as a failure, the same as a thrown error.
        if(result == 0) {
            throw new Exception("전거 등록 실패");
        }

        // The result is a label for display, not a numeric index: "[" + key + "] - 전거 " + name.
        return "[" + athrKey + "] - 전거 " + item.getAthrName();
    }

    // 비우선어 등록
    private String createAliasData(AuthorityInputRequest item) throws Exception {
        // Only the first alias in the list is registered. An empty list throws
        // IndexOutOfBoundsException, and uploadItem records that as a failed row.
        AuthorityAliasRequest aliasRequest = item.getAliasList().get(0);

        // The prefix comes from the alias's full authority key. If no prefix matches,
        // requireNonNull throws, which also ends as a failed row.
        String type = Objects.requireNonNull(AuthorityTypePrefix.findPrefixByFullCode(aliasRequest.getAthrKey())).getPrefix();

        // 이름 관련 전거
        if(AuthorityTypePrefix.isNameType(type)) {

            // 전거키에 대한 정보가 있는지 체크
            boolean keyExists = authorityMapper.countAuthorityKey(aliasRequest.getAthrKey()) != 0;
            // An alias can only be attached to an authority that already exists.
            if(!keyExists) {
                throw new Exception("전거키가 존재하지 않습니다.");
            }

            // 비우선어를 등록
            int result = authorityMapper.regAuthorityAlias(aliasRequest);
            if(result == 0) {
                throw new Exception("비채택어 등록 실패");
            }

            return "[" + aliasRequest.getAthrKey() + "] - 비채택어 : " + aliasRequest.getAthrAliasName();
        } else {
            // An alias whose key prefix is not a name type is rejected.
            throw new Exception("비채택어는 관련 이름 전거만 등록할 수 있습니다.");
        }
    }
}
