package eco.archivecms.domain.admin.model;

import eco.archivecms.global.commodel.Pagination;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AdminDto {
	// 관리자 Key
	private Long cmsAdminKey;
	
	// 관리자 아이디
	private String cmsAdminId;
	
	// 관리자 패스워드
	private String cmsAdminPasswd;
	
	// 관리자 이름
	private String cmsAdminName;
	
	// 관리자 role select
	private String cmsAdminRole;
	
	// 관리자 가입 날짜
	private String createAt;
	
	// 선택한 권한 정보
	private String searchRole;
	
	// 관리자 리스트 페이지 검색어 역할
	private String startDate;
	private String endDate;
	private String searchName;
	private String searchId;
	
	// 관리자 정렬 방식
	private String orderType;
	private String orderDirection;
	
	// 페이지네이션
	private Pagination pagination;
	
	// 페이지 객체 설정
	private int currentPageNo = 1;
	private int sizePerPage;
	private int range;
	private int pageSize;
	
	// 관리자 비밀번호 변경
	private String inputCurrentPasswd;
	private String changePasswd;
	private String changePasswdCheck;
}
