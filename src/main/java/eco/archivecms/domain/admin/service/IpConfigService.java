package eco.archivecms.domain.admin.service;

import eco.archivecms.domain.admin.mapper.IpConfigMapper;
import eco.archivecms.domain.admin.model.Ip;
import eco.archivecms.domain.admin.model.IpDto;
import eco.archivecms.domain.admin.model.IpListResponse;
import eco.archivecms.domain.admin.model.IpResponse;
import eco.archivecms.global.commodel.Pagination;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.validator.routines.InetAddressValidator;
import org.springframework.stereotype.Service;

/**
 * 접속 IP 관리 Service
 */
@Service
@RequiredArgsConstructor
public class IpConfigService {

	private final IpConfigMapper configMapper;

	/**
	 * 접속 IP 등록 Service
	 *
	 * @param dto : 접속 IP 정보
	 */
	public void createIpService (IpDto dto) {

		// checkIpService returns false for a blank or malformed address as well as for a
		// duplicate, so every one of those cases throws this same exception.
		boolean available = checkIpService(dto);

		if (!available) throw new IllegalArgumentException("이미 존재하는 IP 입니다.");

		configMapper.createIp(dto);
	}

	/**
	 * 접속 IP 목록 조회
	 *
	 * @return 접속 IP 목록
	 */
	public IpListResponse ipReadListService (IpDto dto) {

		int totalCnt = configMapper.ipListCount(dto);

		Pagination pagination = new Pagination();
		// The total is needed before setPageInfo, and the pagination must be on the DTO before
		// readIpList runs.
		pagination.setPageInfo(dto.getCurrentPageNo(), dto.getSizePerPage(), totalCnt);
		dto.setPagination(pagination);

		List<Ip> result = configMapper.readIpList(dto);

		List<IpResponse> ipList = result.stream()
				.map(IpResponse::of)
				.collect(Collectors.toList());

		return IpListResponse.builder()
				.ipList(ipList)
				.pagination(pagination)
				.build();
	}

	/**
	 * 특정 IP 조회
	 *
	 * @param ipKey : 조회할 IP 키
	 * @return
	 */
	public IpResponse readIpDetailService (Long ipKey) {

		IpDto dto = IpDto.builder().ipKey(ipKey).build();

		Ip result = configMapper.readIpDetail(dto);

		return IpResponse.of(result);
	}

	/**
	 * 접속 허용 IP 등록 / 수정 전 IP 등록 가능 여부 확인
	 *
	 * @param dto : 접속 허용 IP Dto
	 * @return boolean
	 */
	public boolean checkIpService (IpDto dto) {

		// A null DTO, a blank address or a malformed address is rejected before the database is
		// queried.
		if (dto == null) return false;

		String ip = dto.getIpAddr();

		// The trim is assigned back, so spaces around a valid address do not fail the format check
		// below.
		if (ip == null || (ip = ip.trim()).isEmpty()) return false;		// 유효하지 않은 등록값

		if (!isValidIp (ip)) return false; 							// 값은 입력 되었으나 IP 형식이 아님

		// DB에 중복된 IP가 있는지 확인
		boolean duplicated = configMapper.checkIp(dto);

		// 중복된 IP가 있으면 return false;
		return !duplicated;
	}

	/**
	 * 접속 허용 IP 수정 Service
	 *
	 * @param dto : 접속 허용 IP
	 */
	public void updateIpService (IpDto dto) {

		configMapper.updateIp(dto);
	}

	/**
	 * 접속 허용 IP 삭제 Service
	 *
	 * @param dto : 접속 허용 IP
	 */
	public void deleteIpService (IpDto dto) {

		configMapper.deleteIp(dto);
	}

	/**
	 * IP 형식 유효성 검사 (IPv4, IPv6 모두 가능)
	 *
	 * @param ip 검사할 IP 문자열
	 * @return 유효하면 true
	 */
	private static boolean isValidIp(String ip) {
		InetAddressValidator v = InetAddressValidator.getInstance();
		return v.isValidInet4Address(ip) || v.isValidInet6Address(ip);
	}
}
