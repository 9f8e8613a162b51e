/*
 * Manages the entries of allowed IP addresses through IpConfigService: create, list, read one,
 * check, update and delete. Create and update run IpConfigInputValidator into the BindingResult
 * and throw BindException on errors before the service is called. Create stamps the entry with the
 * key of the creating admin, taken from the authenticated principal. The other handlers pass
 * request data straight through and return either the submitted DTO or the service result.
 */
package eco.archivecms.domain.admin.controller;

import eco.archivecms.domain.admin.model.IpDto;
import eco.archivecms.domain.admin.model.IpListResponse;
import eco.archivecms.domain.admin.model.IpResponse;
import eco.archivecms.domain.admin.service.IpConfigService;
import eco.archivecms.domain.admin.validator.IpConfigInputValidator;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.security.user.CustomUserDetails;
import eco.archivecms.global.config.spring.annotation.ApiController;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;

@ApiController
@Slf4j
@RequiredArgsConstructor
public class IpConfigController {

  private final IpConfigService configService;
  private final IpConfigInputValidator ipConfigInputValidator;

  /**
   * 접근허용 ip관리 정보저장
   */
  @PostMapping("/config/ip/create")
  public RestResponse createIp(@ModelAttribute IpDto dto, Authentication auth,
      BindingResult bindingResult) throws BindException {
    ipConfigInputValidator.validate(dto, bindingResult);
    if (bindingResult.hasErrors()) {
      throw new BindException(bindingResult);
    }

    // The principal must be a CustomUserDetails, because the cast throws ClassCastException for
    // any other type.
    CustomUserDetails userDetails = (CustomUserDetails) auth.getPrincipal();

    Long cmsAdminKey = userDetails.getCmsAdminKey();
    // createBy holds text, so the numeric admin key is converted before the DTO reaches the
    // service; for example, 42 becomes "42".
    dto.setCreateBy(Long.toString(cmsAdminKey));
    configService.createIpService(dto);
    RestResponseBody<IpDto> body = RestResponseBody.<IpDto>builder().result(dto).build();

    return new RestResponse(body);
  }

  /**
   * 허용 Ip 목록 불러오기
   */
  @GetMapping("/config/ip/read/list")
  public RestResponse readIpList(@ModelAttribute IpDto dto) {
    IpListResponse response = configService.ipReadListService(dto);
    // As in the admin list, pagination is lifted from the response into the body beside the
    // result.
    RestResponseBody<IpListResponse> body = RestResponseBody.<IpListResponse>builder()
        .result(response)
        .pagination(response.getPagination())
        .build();
    return new RestResponse(body);
  }

  /**
   * 등록된 ip 정보 가져오기
   */
  @GetMapping("/config/ip/read/{ipKey}")
  public RestResponse readIpDetail(@PathVariable Long ipKey) {
    // The key comes from the path variable, and the service result is wrapped unchanged.
    IpResponse response = configService.readIpDetailService(ipKey);
    RestResponseBody<IpResponse> body = RestResponseBody.<IpResponse>builder()
        .result(response)
        .build();
    return new RestResponse(body);
  }

  /**
   * 아이피 등록 시 유효성 검증
   */
  @GetMapping("/config/ip/check")
  public ResponseEntity<Map<String, Object>> checkIp(@ModelAttribute IpDto dto) {
    // The service result is used directly as success, with no inversion as in the admin ID check.
    // The map echoes the submitted address under the key id.
    boolean check = configService.checkIpService(dto);
    Map<String, Object> body = new HashMap<>();
    body.put("id", dto.getIpAddr());
    body.put("success", check);
    return ResponseEntity.ok(body);
  }

  /**
   * 아이피 정보 업데이트
   */
  @PostMapping("/config/ip/update")
  public RestResponse updateIp(@ModelAttribute IpDto dto, BindingResult bindingResult)
      throws BindException {

    // Update applies the same validator as create, but it sets no createBy.
    ipConfigInputValidator.validate(dto, bindingResult);

    if (bindingResult.hasErrors()) {
      throw new BindException(bindingResult);
    }

    configService.updateIpService(dto);

    RestResponseBody<IpDto> body = RestResponseBody.<IpDto>builder()
        .result(dto)
        .build();

    return new RestResponse(body);
  }

  @PostMapping("/config/ip/delete")
  public RestResponse deleteIp(@ModelAttribute IpDto dto) {

    // Delete returns the submitted DTO as its result, where admin removal returns only a status.
    configService.deleteIpService(dto);

    RestResponseBody<IpDto> body = RestResponseBody.<IpDto>builder()
        .result(dto)
        .build();
    
    return new RestResponse(body);
  }

}
