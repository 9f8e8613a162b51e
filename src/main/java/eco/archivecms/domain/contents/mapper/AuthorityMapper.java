/*
 * Declares the MyBatis queries for authority records. They cover paged search and count, creation
 * with aliases, modification, deletion, next-key generation, and the links between authorities and
 * items. Most single-value methods bind their argument as ATHR_KEY, so the mapped SQL refers to it
 * by that name.
 */
package eco.archivecms.domain.contents.mapper;

import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityAliasRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityInputRequest;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthorityItemMapping;
import eco.archivecms.domain.contents.model.authority.dto.request.AuthoritySearchRequest;
import eco.archivecms.domain.contents.model.authority.vo.AliasVo;
import eco.archivecms.domain.contents.model.authority.vo.AuthorityDetailVo;
import eco.archivecms.domain.contents.model.authority.vo.AuthoritySearchVo;
import eco.archivecms.domain.contents.model.authority.vo.ItemMappedVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AuthorityMapper {
    /*목록관리*/
    public List<AuthoritySearchVo> getAuthorityList(AuthoritySearchRequest param);
    /**
     * Takes the same request type as getAuthorityList, so one filled-in request can drive both the
     * page and its total.
     */
    public int getAuthorityTotalCount(AuthoritySearchRequest param);
    public List<AuthorityDetailVo> getAuthorityListByItemDetail(AuthoritySearchRequest param);
    public List<AuthoritySearchVo> getAuthorityPagination(AuthoritySearchRequest param);

    /*목록 추가*/
    public int countAuthorityKey(@Param("ATHR_KEY") String athrKey);
    /**
     * Insert and update methods return the affected-row count that MyBatis reports for the
     * statement.
     */
    public int regAuthorityAlias(AuthorityAliasRequest param);
    public int regAuthority(AuthorityInputRequest param);

    /*목록 수정*/
    public int deleteAllAlias(@Param("ATHR_KEY") String athrKey);
    public int modifyAuthoriy(AuthorityInputRequest param);
    public AuthorityDetailVo getAuthorityDetail(@Param("ATHR_KEY") String athrKey);
    public List<AliasVo> getAliasList(@Param("ATHR_KEY") String athrKey);

    /*목록 삭제*/
    public int deleteAuthority(@Param("ATHR_KEY") String athrKey);

    /* 채번 */
    public String getNextAuthorityKey(@Param("ATHR_CODE") String groupAuthorityCode);

    /* 연결된 아이템 목록*/
    public List<ItemMappedVo> getAuthorityMappingItemList(@Param("ATHR_KEY") String athrKey, @Param("REQ")AuthoritySearchRequest param);
    /**
     * Only the key is passed here. The mapped-item list above binds its search request as REQ, so
     * that SQL reads the request's fields through REQ.
     */
    public int isAuthorityMappingItem(@Param("ATHR_KEY") String athrKey);


    // 아이템에 매핑된 권위 목록

    public List<AuthoritySearchVo> getAuthorityListByItem(@Param("ITEM_CODE") String athrKey);

    public int deleteAuthorityItemMapping(AuthorityItemMapping param);
}
