/*
 * Manages authority records and their aliases through AuthorityMapper. Read methods map mapper
 * value objects into response DTOs, while write methods check key existence, run inserts, updates
 * or deletes, and turn an affected-row count below 1 into a BusinessException. Name-type
 * authorities, as decided by AuthorityTypePrefix.isNameType, also carry an alias list that is
 * fetched on detail reads and written on register and modify. regAuthority rejects a key that
 * already exists, so its key is meant to come from regAuthorityKey first.
 */
package eco.archivecms.domain.contents.service;

import eco.archivecms.domain.contents.mapper.AuthorityMapper;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityAliasRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityInputRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityItemMapping;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityListRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityMappingDeleteRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthoritySearchRequest;
import eco.archivecms.domain.contents.model.authority.dto.response.AuthorityDetailResponse;
import eco.archivecms.domain.contents.model.authority.dto.response.AuthorityMappingItemResponse;
import eco.archivecms.domain.contents.model.authority.dto.response.AuthoritySearchResponse;
import eco.archivecms.domain.contents.model.authority.vo.AuthorityDetailVo;
import eco.archivecms.domain.contents.model.authority.vo.AuthoritySearchVo;
import eco.archivecms.domain.contents.model.authority.vo.ItemMappedVo;
import eco.archivecms.domain.contents.type.AuthorityTypePrefix;
import eco.archivecms.global.commodel.ScrollPage;
import eco.archivecms.global.exception.BusinessException;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Slf4j
@RequiredArgsConstructor
public class AuthorityService {

    private final AuthorityMapper authorityMapper;

    /**
     * DB에 전거 데이터가 없는 경우 0값을 DB에 반환함
     */
    private final int NO_DATA_VALUE = 0;


    @Transactional(readOnly = true)
    public List<AuthoritySearchResponse> getAuthorityList (AuthoritySearchRequest param) {
        List<AuthoritySearchVo> resultVo = authorityMapper.getAuthorityList(param);
        return resultVo.stream()
                .map(AuthoritySearchResponse::of)
                .toList();
    }

    @Transactional(readOnly = true)
    public ScrollPage createPaginationInfo(AuthoritySearchRequest dto) {
        int totalCount = authorityMapper.getAuthorityTotalCount(dto);
        dto.addScrollPage(totalCount);
        return dto.getScrollPage();
    }

    @Transactional(readOnly = true)
    public List<AuthorityDetailResponse> getAuthorityListByItemDetail (AuthoritySearchRequest dto) {
        List<AuthorityDetailVo> resultVo = authorityMapper.getAuthorityListByItemDetail(dto);
        return resultVo.stream()
                .map(AuthorityDetailResponse::of)
                .peek(e -> {
                    if (AuthorityTypePrefix.isNameType(e.getAthrCate())) {
                        e.addAlias(authorityMapper.getAliasList(e.getAthrKey()));
                    }
                })
                .toList();
    }

    @Transactional(readOnly = true)
    public List<AuthoritySearchResponse> getAuthorityPagination(AuthoritySearchRequest dto) {
        List<AuthoritySearchVo> resultVo = authorityMapper.getAuthorityPagination(dto);
        return resultVo.stream()
                .map(AuthoritySearchResponse::of)
                .toList();
    }

    @Transactional(readOnly = true)
    public AuthorityDetailResponse getAuthorityDetail (String athrKey) {
        AuthorityDetailVo detail = authorityMapper.getAuthorityDetail(athrKey);

        // A missing key comes back as null from the mapper and is reported as a BusinessException
        // rather than as an empty response.
        if (detail == null) {
            throw new BusinessException("존재하지 않는 전거 데이터 입니다.");
        }
        AuthorityDetailResponse dto = AuthorityDetailResponse.of(detail);
        if (AuthorityTypePrefix.isNameType(detail.athrCate())) {
            dto.addAlias(authorityMapper.getAliasList(athrKey));
        }

        return dto;
    }

    public String regAuthorityKey (String code) {
        // prefix 유효성 체크 (유효하지 않을 경우 exception 발생)
        AuthorityTypePrefix.isNotValid(code);
        String authorityCode = AuthorityTypePrefix.getCodePrefix(code);
        // The mapper derives the next key for the extracted prefix; regAuthority later refuses it
        // if a row with that key already exists.
        return authorityMapper.getNextAuthorityKey(authorityCode);
    }

    @Transactional
    public void regAuthority (AuthorityInputRequest param) {

        // 전거 data Key를 새로 발급 받았기 때문에 중복이 없어야됨
        boolean isExist = isExistKey(param.getAthrKey());

        if (isExist) {
            throw new BusinessException("전거 데이터 Key값이 이미 존재하고 있습니다.");
        }

        // The row count from this insert is checked only at the end, after any alias registration,
        // and a count below 1 then throws.
        int result = authorityMapper.regAuthority(param);

        if (AuthorityTypePrefix.isNameType(param.getAthrCate())) {
            // false: a newly registered key has no stored aliases to clear.
            manageAllAthrAlias(param, false);
        }

        dmlResultHandler(result, "전거 데이터 등록에 실패하였습니다.");
    }

    @Transactional
    public void modifyAuthority (AuthorityInputRequest param) {

        // 전거 데이터 키값이 DB에 있는 경우에만 수정함
        boolean isExist = isExistKey(param.getAthrKey());

        if (!isExist) {
            throw new BusinessException("존재하지 않는 전거 데이터 입니다.");
        }

        // For name types the aliases are replaced (all deleted, then reinserted) before the main
        // update runs; other types leave the alias rows untouched.
        if (AuthorityTypePrefix.isNameType(param.getAthrCate())) {
            manageAllAthrAlias(param, true);
        }
        int result = authorityMapper.modifyAuthoriy(param);

        dmlResultHandler(result, "전거 데이터 수정에 실패하였습니다.");
    }

    @Transactional
    public void deleteAuthority(AuthorityListRequest param) {
        // Keys are handled one at a time; the first key that is still mapped to an item, or whose
        // delete affects no rows, throws and stops the loop for the remaining keys.
        for (String athrKey : param.getAthrKeyList()) {
            // 전거 데이터가 아이템에 속해있으면 예외처리
            int dataCount = authorityMapper.isAuthorityMappingItem(athrKey);
            if (dataCount != NO_DATA_VALUE) {
                // Passing NO_DATA_VALUE (0) always fails the result < 1 check, so this line always
                // throws whenever the key is mapped to any item.
                dmlResultHandler(NO_DATA_VALUE, "전거 데이터는 아이템에 사용중입니다.");
            }
            int result = authorityMapper.deleteAuthority(athrKey);
            dmlResultHandler(result, "전거 데이터 삭제에 실패하였습니다.");
        }
    }

    @Transactional(readOnly = true)
    public List<AuthorityMappingItemResponse> getAuthorityMappingItemList (String athrKey, AuthoritySearchRequest dto) {
        List<ItemMappedVo> resultVo = authorityMapper.getAuthorityMappingItemList(athrKey, dto);
        return resultVo.stream()
                .map(AuthorityMappingItemResponse::of)
                .toList();
    }

    @Transactional(readOnly = true)
    public List<AuthoritySearchResponse> getAuthorityListByItem (String itemCode) {
        List<AuthoritySearchVo> resultVo = authorityMapper.getAuthorityListByItem(itemCode);
        return resultVo.stream()
                .map(AuthoritySearchResponse::of)
                .toList();
    }

    @Transactional
    public void deleteAuthorityItemMapping (AuthorityMappingDeleteRequest param) {
        for (AuthorityItemMapping item : param.getMappingList()) {
            // Each mapping must delete at least one row; a mapping that matches nothing throws and
            // stops the loop.
            int result = authorityMapper.deleteAuthorityItemMapping(item);
            dmlResultHandler(result, "아이템 전거 코드 삭제에 실패하였습니다.");
        }
    }

    /**
     * With isRequiredDelete true, all stored aliases for the key are cleared before the request's
     * aliases are inserted, so the list becomes a full replacement; with false, the aliases are
     * only appended.
     */
    public void manageAllAthrAlias(AuthorityInputRequest param, boolean isRequiredDelete) {

        // An empty list (not a missing one) removes every alias on modify.
        if (param.getAliasList() == null) {
            return;
        }

        if (isRequiredDelete) {
            authorityMapper.deleteAllAlias(param.getAthrKey());
        }

        for (AuthorityAliasRequest alias : param.getAliasList()) {
            // Each alias insert is checked on its own, so a failing alias throws after the earlier
            // ones in the list were already inserted.
            int result = authorityMapper.regAuthorityAlias(alias);
            dmlResultHandler(result, "비채택어 등록에 실패하였습니다.");
        }
    }

    /**
     * Treats any affected-row count below 1 as failure: 0 throws with the given message, while 1
     * or more passes.
     */
    private void dmlResultHandler (int result, String message) {
        if (result < 1) {
            throw new BusinessException(message);
        }
    }

    public boolean isExistKey (String athrKey) {
        // Any nonzero count, for example 1 for an existing key, means the key is taken.
        return authorityMapper.countAuthorityKey(athrKey) != NO_DATA_VALUE;
    }
}
