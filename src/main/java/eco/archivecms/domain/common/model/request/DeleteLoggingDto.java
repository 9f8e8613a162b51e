package eco.archivecms.domain.common.model.request;

import jakarta.servlet.http.HttpServletRequest;

import java.security.Principal;

import lombok.Getter;
import lombok.Setter;

/**
 * 완전삭제 로그 (누가, 어디서, 무엇을 삭제했는지)
 */
@Getter
@Setter
public class DeleteLoggingDto {
    private String type;        // 삭제 대상 유형 (TrashLogType code)
    private String code;        // 삭제 대상 코드
    private String title;       // 삭제 대상 명
    private String adminId;     // 삭제한 관리자 아이디
    private String ip;          // 요청 IP

    public DeleteLoggingDto(HttpServletRequest request, Principal principal) {
        this.adminId = principal != null ? principal.getName() : null;
        this.ip = request != null ? request.getRemoteAddr() : null;
    }
}
