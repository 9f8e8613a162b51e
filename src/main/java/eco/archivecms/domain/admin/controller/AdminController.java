/*
 * Serves admin account endpoints: the signed-in admin's own details and password change, plus
 * creating, listing, viewing, updating, resetting and removing admin accounts and checking whether
 * an ID is free. Handlers that take a validator run it into the BindingResult first and throw
 * BindException on any error before AdminService is called, so error responses come from whatever
 * handles that exception. The my-info handlers take the admin key from the security context rather
 * than from the request.
 */
package eco.archivecms.domain.admin.controller;

import eco.archivecms.domain.admin.model.AdminDto;
import eco.archivecms.domain.admin.model.AdminListResponse;
import eco.archivecms.domain.admin.model.AdminResponse;
import eco.archivecms.domain.admin.service.AdminService;
import eco.archivecms.domain.admin.validator.AdminInputValidator;
import eco.archivecms.domain.admin.validator.AdminMyInfoValidator;
import eco.archivecms.domain.admin.validator.AdminSearchValidator;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.security.user.CustomUserDetails;
import eco.archivecms.global.config.spring.annotation.ApiController;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;

@ApiController
@Slf4j
@RequiredArgsConstructor
public class AdminController {

  private final AdminSearchValidator adminSearchValidator;
  private final AdminInputValidator adminInputValidator;
  private final AdminMyInfoValidator adminMyInfoValidator;
  private final AdminService adminService;

  @GetMapping("/account/my-info")
  public RestResponse myInfo() {
    // The current thread's security context is read directly. A missing or unauthenticated
    // Authentication ends with 401 before any service call.
    SecurityContext securityContext = SecurityContextHolder.getContextHolderStrategy().getContext();
    Authentication authentication = securityContext.getAuthentication();
    if (authentication == null || !authentication.isAuthenticated()) {
      return new RestResponse(HttpStatus.UNAUTHORIZED);
    }

    Object principal = authentication.getPrincipal();
    // Only a CustomUserDetails principal carries the admin key, and any other principal type falls
    // through to 401.
    if (principal instanceof CustomUserDetails userDetails) {
      Long adminKey = userDetails.getResponse().getCmsAdminKey();
      AdminResponse response = adminService.getAdminDetail(adminKey);
      RestResponseBody<AdminResponse> body = RestResponseBody.<AdminResponse>builder()
          .result(response)
          .build();
      return new RestResponse(body);
    }

    return new RestResponse(HttpStatus.UNAUTHORIZED);
  }

  /**
   * 비밀번호 변경
   */
  @PostMapping("/account/my-info/change-passwd")
  public RestResponse changePasswd(@ModelAttribute AdminDto adminDto, BindingResult bindingResult)
      throws BindException {

    // Validation runs before the authentication check, so invalid input ends in BindException even
    // for a caller who is not signed in.
    adminMyInfoValidator.validate(adminDto, bindingResult);

    if (bindingResult.hasErrors()) {
      throw new BindException(bindingResult);
    }

    SecurityContext securityContext = SecurityContextHolder.getContextHolderStrategy().getContext();
    Authentication authentication = securityContext.getAuthentication();
    if (authentication == null || !authentication.isAuthenticated()) {
      return new RestResponse(HttpStatus.UNAUTHORIZED);
    }

    Object principal = authentication.getPrincipal();
    if (principal instanceof CustomUserDetails userDetails) {
      // The key passed to the service comes from the principal, not from the submitted form.
      Long adminKey = userDetails.getResponse().getCmsAdminKey();
      adminService.changePasswd(adminKey, adminDto);
      return new RestResponse(HttpStatus.OK);
    }

    return new RestResponse(HttpStatus.UNAUTHORIZED);
  }

  /**
   * 관리자 등록
   */
  @PostMapping("/account/admin/create")
  public RestResponse createAdmin(@ModelAttribute AdminDto adminDto, BindingResult bindingResult)
      throws BindException {

    // Errors are collected into bindingResult, and throwing BindException stops the account from
    // being created.
    adminInputValidator.validate(adminDto, bindingResult);

    if (bindingResult.hasErrors()) {
      throw new BindException(bindingResult);
    }

    adminService.createAdmin(adminDto);
    // The body echoes the DTO after createAdmin has run, so it carries whatever values the DTO
    // holds at that point.
    RestResponseBody<AdminDto> body = RestResponseBody.<AdminDto>builder()
        .result(adminDto)
        .build();
    return new RestResponse(body);
  }


  /**
   * 관리자 목록 불러오기
   */
  @GetMapping("/account/admin/list")
  public RestResponse getAdminList(@ModelAttribute AdminDto adminDto, BindingResult bindingResult)
      throws BindException {

    adminSearchValidator.validate(adminDto, bindingResult);

    if (bindingResult.hasErrors()) {
      throw new BindException(bindingResult);
    }

    AdminListResponse response = adminService.getAdminList(adminDto);
    // Pagination is copied from the list response into the body's own pagination field, next to
    // the result.
    RestResponseBody<AdminListResponse> body = RestResponseBody.<AdminListResponse>builder()
        .result(response)
        .pagination(response.getPagination())
        .build();
    return new RestResponse(body);
  }

  /**
   * 관리자 아이디 중복확인
   */
  @GetMapping("/account/check/id")
  public ResponseEntity<Map<String, Object>> checkAdminId(@ModelAttribute AdminDto adminDto) {
    // The service reports whether the ID is taken, and success is its inverse: a free ID gives
    // success true. The reply is a plain map of id and success sent with 200, not a RestResponse.
    boolean duplicated = adminService.checkAdminId(adminDto);
    boolean success = !duplicated;
    Map<String, Object> body = new HashMap<>();
    body.put("id", adminDto.getCmsAdminId());
    body.put("success", success);
    return ResponseEntity.ok(body);
  }

  /**
   * 등록된 관리자 보기
   */
  @GetMapping("/account/admin/detail/{adminKey}")
  public RestResponse getAdminDetail(@PathVariable Long adminKey) {
    // Here the admin key comes from the path, whereas my-info uses the signed-in caller's key.
    AdminResponse response = adminService.getAdminDetail(adminKey);
    RestResponseBody<AdminResponse> body = RestResponseBody.<AdminResponse>builder()
        .result(response)
        .build();
    return new RestResponse(body);
  }

  /**
   * 관리자 계정정보 수정
   */
  @PostMapping("/account/admin/update")
  public RestResponse updateAdmin(@ModelAttribute AdminDto adminDto) {
    // The DTO goes straight to the service and is echoed back in the body.
    adminService.updateAdmin(adminDto);
    RestResponseBody<AdminDto> body = RestResponseBody.<AdminDto>builder()
        .result(adminDto)
        .build();
    return new RestResponse(body);
  }

  /**
   * 비밀번호 초기화
   */
  @PostMapping("/account/admin/reset")
  public RestResponse resetAdminPasswd(@ModelAttribute AdminDto adminDto) {
    // The reply is only status 200, with no result in the body.
    adminService.resetAdminPasswd(adminDto);
    return new RestResponse(HttpStatus.OK);
  }

  /**
   * 관리자 계정 삭제
   */
  @PostMapping("/account/admin/remove")
  public RestResponse removeAdmin(@ModelAttribute AdminDto adminDto) {
    adminService.removeAdmin(adminDto);
    return new RestResponse(HttpStatus.OK);
  }

}
