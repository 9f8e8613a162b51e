/*
 * Read-only lookups that feed selection lists: common codes under one major category and the item
 * resource types, both fetched through CommonMapper inside the class-level read-only transaction.
 */
package eco.archivecms.domain.common.service;

import eco.archivecms.domain.common.mapper.CommonMapper;
import eco.archivecms.domain.common.model.response.CodeRespDto;
import eco.archivecms.domain.common.model.response.ResourceTypeRespDto;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 화면 선택목록용 공통코드 조회
 */
@Service
@RequiredArgsConstructor
@Transactional(readOnly = true)
public class CommonAPIService {

    private final CommonMapper commonMapper;

    public List<CodeRespDto> getMajorMidCode(String majorCode) {
        // Each row becomes a code and name pair; Stream.toList returns an unmodifiable list.
        return commonMapper.getMajorMidCodeList(majorCode).stream().map(CodeRespDto::of).toList();
    }

    public List<ResourceTypeRespDto> getItemResourceType() {
        return commonMapper.getItemResourceTypeList();
    }
}
