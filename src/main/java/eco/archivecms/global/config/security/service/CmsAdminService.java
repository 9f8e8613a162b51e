/*
 * Wraps CmsAdminMapper by packing each single argument into a LoginDto with only that field set,
 * so each statement gets one parameter object.
 */
package eco.archivecms.global.config.security.service;

import eco.archivecms.global.config.security.domain.LoginDto;
import eco.archivecms.global.config.security.domain.LoginResponse;
import eco.archivecms.global.config.security.mapper.CmsAdminMapper;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CmsAdminService {

    private final CmsAdminMapper cmsAdminMapper;

    public LoginResponse getCmsAdmin(String inputId) {
        LoginDto param = LoginDto.builder()
                                    .inputId(inputId)
                                    .build();
        return cmsAdminMapper.getCmsAdmin(param);
    }

    /**
     * Called after a successful password check, alongside updateLoginCount, with the admin key
     * from the loaded user details.
     */
    public void updateLoginDate(Long cmsAdminKey) {
        LoginDto param = LoginDto.builder()
                .cmsAdminKey(cmsAdminKey)
                .build();
        cmsAdminMapper.updateLoginDate(param);
    }

    public void updateLoginCount(Long cmsAdminKey) {
        LoginDto param = LoginDto.builder()
                .cmsAdminKey(cmsAdminKey)
                .build();
        cmsAdminMapper.updateLoginCount(param);
    }
}
