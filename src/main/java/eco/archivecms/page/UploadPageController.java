package eco.archivecms.page;

import eco.archivecms.global.config.spring.annotation.PageController;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;

@Slf4j
@PageController
public class UploadPageController {

  /**
   * Every handler here returns a view name only. No model data is set in this controller.
   */
  @GetMapping("/excel")
  public String getExcelPage() {

    return "thymeleaf/pages/excel/temp";
  }

  /**
   * 내용 : 엑셀 업로드 페이지
   */
  @GetMapping("/excel/item/upload")
  public String getExcelItemUpload() {

    // The item upload view. The item set and authority upload views follow.
    return "thymeleaf/pages/excel/upload";
  }

  /**
   * 내용 : 엑셀_항목 추가 업로드 페이지
   */
  @GetMapping("/excel/item-set/upload")
  public String getExcelItemSetPage() {

    return "thymeleaf/pages/excel/upload-itemset";
  }


  /** 
   * 내용 : 엑셀_전거 업로드 페이지 
   */
  @GetMapping("/excel/ac/upload")
  public String getExcelAcPage() {

    return "thymeleaf/pages/excel/upload-ac";
  }


  /** 
   * 내용 : 엑셀 업로드 파일 매핑 페이지
   */
  @GetMapping("/excel/file/mapping")
  public String getExcelFileMappingPage() {

    return "thymeleaf/pages/excel/mapping";
  }

}
