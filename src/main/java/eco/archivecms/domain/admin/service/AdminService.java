package eco.archivecms.domain.admin.service;

import eco.archivecms.domain.admin.mapper.AdminMapper;
import eco.archivecms.domain.admin.model.Admin;
import eco.archivecms.domain.admin.model.AdminDto;
import eco.archivecms.domain.admin.model.AdminListResponse;
import eco.archivecms.domain.admin.model.AdminResponse;
import eco.archivecms.global.commodel.Pagination;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ECO 관리자 계정 Service
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class AdminService {

    /**
     * Plain-text value that every reset encodes and stores as the new password (setting
     * admin.reset-password); see resetAdminPasswd.
     */
    @Value("${admin.reset-password}")
    private String resetPassword;

    private final AdminMapper adminMapper;
    /**
     * Each encode() adds a new salt, so the same password gives a different hash each time; stored
     * hashes can only be compared with matches().
     */
    BCryptPasswordEncoder bCryptPasswordEncoder = new BCryptPasswordEncoder();

    /**
     * 관리자 계정 생성 Service
     * @param adminDto
     */
    @Transactional
    public void createAdmin(AdminDto adminDto) {

        // 비밀번호 암호화
        String encodedPw = bCryptPasswordEncoder.encode(adminDto.getCmsAdminPasswd());

        // 관리자 ID 중복 확인
        boolean isDuplicated = checkAdminId(adminDto);

        // A taken ID stops the call before any write; the hash already computed above is simply
        // discarded.
        if (isDuplicated) {
            throw new IllegalArgumentException("이미 존재하는 아이디입니다.");
        }

        // Built fresh so that only these four fields reach the insert, with the hash in place of
        // the raw password.
        AdminDto createAdminDto = AdminDto.builder()
                .cmsAdminId(adminDto.getCmsAdminId())
                .cmsAdminName(adminDto.getCmsAdminName())
                .cmsAdminPasswd(encodedPw)
                .cmsAdminRole(adminDto.getCmsAdminRole())
                .build();

        adminMapper.createAdmin(createAdminDto);
    }

    /**
     * 비밀번호 변경 Service
     *
     * @param adminKey
     * @param adminDto
     */
    public void changePasswd(Long adminKey, AdminDto adminDto) {

        // 현재 비밀번호가 일치하는지 확인
        String inputCurrentPasswd = adminDto.getInputCurrentPasswd();

        // The current password is checked first, so a wrong one is reported before any mismatch in
        // the new pair.
        String currentDBPasswd = adminMapper.getCurrentPasswd(adminKey);

        if (!bCryptPasswordEncoder.matches(inputCurrentPasswd, currentDBPasswd)) {
            throw new IllegalArgumentException("현재 비밀번호가 일치하지 않습니다.");
        }

        // 새 비밀번호와 확인 비밀번호 일치 여부 확인
        String changePasswd = adminDto.getChangePasswd();
        String changePasswdCheck = adminDto.getChangePasswdCheck();

        // changePasswd is dereferenced here, so it must be non-null by this point.
        if (!changePasswd.equals(changePasswdCheck)) {
            throw new IllegalArgumentException("새 비밀번호와 확인값이 일치하지 않습니다.");
        }

        // 비밀번호 암호화
        String encodedNewPasswd = bCryptPasswordEncoder.encode(changePasswd);

        // Only the key and the new hash are set, so nothing else from the request reaches the
        // update.
        AdminDto updateDto = AdminDto.builder()
                .cmsAdminKey(adminKey)
                .cmsAdminPasswd(encodedNewPasswd)
                .build();

        // 비밀번호 변경
        adminMapper.changePasswd(updateDto);
    }

    /**
     * 관리자 목록 조회
     *
     * @param adminDto
     * @return
     */
    @Transactional
    public AdminListResponse getAdminList(AdminDto adminDto) {

        // 전체 관리자 수
        int totalCnt = adminMapper.getAdminListCount(adminDto);

        // The count is taken first because setPageInfo needs the total. The pagination is set on
        // the DTO before the list query, which receives that DTO.
        Pagination pagination = new Pagination();
        pagination.setPageInfo(adminDto.getCurrentPageNo(), adminDto.getSizePerPage(), totalCnt);
        adminDto.setPagination(pagination);

        // 관리자 목록
        List<Admin> result = adminMapper.getAdminList(adminDto);

        // Each row maps to one response; an empty result gives an empty list.
        List<AdminResponse> adminList = result.stream().map(AdminResponse::of).collect(Collectors.toList());

        return AdminListResponse.builder().adminList(adminList).pagination(pagination).build();
    }

    /**
     * 관리자 ID 중복 확인
     *
     * @param adminDto
     * @return
     */
    @Transactional
    public boolean checkAdminId(AdminDto adminDto) {

        int count = adminMapper.checkAdminId(adminDto);

        // Any count above zero means the ID is taken.
        return (count > 0);
    }

    /**
     * 관리자 계정 상세 조회
     *
     * @param adminKey
     * @return
     */
    public AdminResponse getAdminDetail(Long adminKey) {

        AdminDto detailAdminDto = AdminDto.builder()
                .cmsAdminKey(adminKey)
                .build();

        Admin result = adminMapper.getAdminDetail(detailAdminDto);

        return AdminResponse.of(result);
    }

    /**
     * 관리자 계정 수정
     *
     * @param adminDto
     */
    public void updateAdmin(AdminDto adminDto) {

        adminMapper.updateAdmin(adminDto);
    }

    /**
     * 관리자 비밀번호 초기화
     *
     * @param adminDto
     */
    public void resetAdminPasswd(AdminDto adminDto) {

        Long cmsAdminKey = adminDto.getCmsAdminKey();

        // Every reset stores a new hash of the same configured password.
        String encodedPw = bCryptPasswordEncoder.encode(resetPassword);

        AdminDto resetAdminDto = AdminDto.builder()
                .cmsAdminKey(cmsAdminKey)
                .cmsAdminPasswd(encodedPw)
                .build();

        adminMapper.resetAdminPasswd(resetAdminDto);
    }

    /**
     * 관리자 계정 삭제 Service
     *
     * @param adminDto
     */
    public void removeAdmin(AdminDto adminDto) {

        Long cmsAdminKey = adminDto.getCmsAdminKey();

        // Only the key is passed to the delete.
        AdminDto removeAdminDto = AdminDto.builder()
                .cmsAdminKey(cmsAdminKey)
                .build();

        adminMapper.removeAdmin(removeAdminDto);
    }
}
