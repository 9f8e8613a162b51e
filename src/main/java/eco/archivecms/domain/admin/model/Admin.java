package eco.archivecms.domain.admin.model;

import lombok.Data;

@Data
public class Admin {
	// 관리자 기본키 KEY
	private Long cmsAdminKey;
	
	// 사이트 코드 관리자가 관리하는 사이트 코드
	private String siteCode;
	
	// 관리자 아이디
	private String cmsAdminId;
	
	// 관리자 비밀번호
	private String cmsAdminPasswd;
	
	// 관리자 이름
	private String cmsAdminName;
	
	// 관리자 로그인 (최종) 날짜
	private String loginDate;
	
	// 관리자 생성 시간
	private String createAt;
	
	// 최근 변경한 정보 날짜
	private String updateAt;
	
	// 관리자 권한
	private String cmsAdminRole;
}
