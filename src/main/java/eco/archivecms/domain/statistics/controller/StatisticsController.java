/*
 * Serves the statistics API for visits, page views, items and athr data, each as a JSON query and
 * as an Excel download. Every handler with a request rejects a null request, runs
 * StatisticsConditionValidator against it and throws BindException on any error before calling
 * StatisticsService; the visit and page-view handlers also reject an unknown non-blank site type
 * code. JSON handlers wrap the service result in a RestResponseBody inside a RestResponse. Excel
 * handlers turn service rows into column objects, wrap them in an ExcelInfo with a template form,
 * build a Workbook with ExcelWorkBookBuilder and write it out through ExcelDownloadHelper. The
 * only shared state is the three final collaborators, which the Lombok-generated constructor
 * injects.
 */
package eco.archivecms.domain.statistics.controller;

import eco.archivecms.domain.common.model.SiteType;
import eco.archivecms.domain.excel.model.download.AthrCountStatisticsColumn;
import eco.archivecms.domain.excel.model.download.AthrCountStatisticsExcelInfo;
import eco.archivecms.domain.excel.model.download.AthrTypeStatisticsColumn;
import eco.archivecms.domain.excel.model.download.AthrTypeStatisticsExcelInfo;
import eco.archivecms.domain.excel.model.download.ItemCountStatisticsColumn;
import eco.archivecms.domain.excel.model.download.ItemCountStatisticsExcelInfo;
import eco.archivecms.domain.excel.model.download.ItemFormStatisticsColumn;
import eco.archivecms.domain.excel.model.download.ItemFormStatisticsExcelInfo;
import eco.archivecms.domain.excel.model.download.ItemStatisticsColumn;
import eco.archivecms.domain.excel.model.download.ItemStatisticsExcelInfo;
import eco.archivecms.domain.excel.model.download.ItemTypeStatisticsColumn;
import eco.archivecms.domain.excel.model.download.ItemTypeStatisticsExcelInfo;
import eco.archivecms.domain.excel.model.download.VisitStatisticsColumn;
import eco.archivecms.domain.excel.model.download.VisitStatisticsExcelInfo;
import eco.archivecms.domain.statistics.code.CateType;
import eco.archivecms.domain.statistics.model.athr.AthrStatisticsRequest;
import eco.archivecms.domain.statistics.model.athr.AthrStatisticsResponse;
import eco.archivecms.domain.statistics.model.item.ItemStatisticsRequest;
import eco.archivecms.domain.statistics.model.item.ItemStatisticsResponse;
import eco.archivecms.domain.statistics.model.visit.PageStatisticsByItem;
import eco.archivecms.domain.statistics.model.visit.PageStatisticsResponse;
import eco.archivecms.domain.statistics.model.visit.VisitPageData;
import eco.archivecms.domain.statistics.model.visit.VisitStatisticsRequest;
import eco.archivecms.domain.statistics.model.visit.VisitStatisticsResponse;
import eco.archivecms.domain.statistics.service.StatisticsService;
import eco.archivecms.domain.statistics.validator.StatisticsConditionValidator;
import eco.archivecms.global.commodel.http.RestResponse;
import eco.archivecms.global.commodel.http.RestResponseBody;
import eco.archivecms.global.config.spring.annotation.ApiController;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.utils.excel.ExcelDownloadHelper;
import eco.archivecms.global.utils.excel.type.ExcelForm;
import eco.archivecms.global.utils.excel.workbook.ExcelWorkBookBuilder;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.logging.log4j.util.Strings;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;

@ApiController
@RequiredArgsConstructor
@Slf4j
public class StatisticsController {

  /**
   * Supplies every statistics result; the excel handlers use separate ForExcel methods for visits
   * and page views, but the same method as the JSON handlers for item and athr data.
   */
  private final StatisticsService statisticsService;

  /**
   * Writes condition errors into the BindingResult that Spring hands each handler; it does not
   * throw, so each handler checks hasErrors itself.
   */
  private final StatisticsConditionValidator statisticsConditionValidator;

  /**
   * Turns an ExcelInfo, with its rows, column class and template form, into a POI Workbook that
   * the caller must close.
   */
  private final ExcelWorkBookBuilder excelWorkBookBuilder;


  // 접속자 조회
  @GetMapping("/statistics/visit")
  public RestResponse getVisitStatistics(@ModelAttribute VisitStatisticsRequest request, BindingResult bindingResult) throws BindException {
    // Rejects a missing request before validation, so the validator never receives null.
    if(request == null) {
      throw new CustomIllegalArgumentException("검색 조건을 입력해주세요.");
    }

    // Because a BindingResult parameter follows the model attribute, Spring does not throw on
    // binding errors itself; this check turns both binding and validator errors into a
    // BindException before the service is called.
    statisticsConditionValidator.validate(request, bindingResult);
    if(bindingResult.hasErrors()) throw new BindException(bindingResult);

    // A blank site type code skips the check; a non-blank code that SiteType.find cannot resolve,
    // signalled by null, is rejected.
    if (!Strings.isBlank(request.getSiteTypeCode())) {
      SiteType siteType = SiteType.find(request.getSiteTypeCode());
      if (siteType == null) {
        throw new CustomIllegalArgumentException("올바르지 않은 사이트 유형 코드입니다.");
      }
    }

    // Runs only after the request has passed all the checks above.
    VisitStatisticsResponse statisticData = statisticsService.getVisitStatistics(request);

    // The explicit type witness keeps the body typed as VisitStatisticsResponse rather than
    // Object.
    RestResponseBody<VisitStatisticsResponse> responseBody = RestResponseBody.<VisitStatisticsResponse>builder().result(statisticData).build();
    return new RestResponse(responseBody);
  }

  // 접속자 조회 엑셀 다운로드
  @GetMapping("/statistics/visit/excel-download")
  public void downloadVisitStatisticsExcel(@ModelAttribute VisitStatisticsRequest request,
      BindingResult bindingResult, HttpServletResponse response) throws IOException, BindException {

    if(request == null) {
      throw new CustomIllegalArgumentException("검색 조건을 입력해주세요.");
    }

    statisticsConditionValidator.validate(request, bindingResult);
    if(bindingResult.hasErrors()) throw new BindException(bindingResult);

    if (!Strings.isBlank(request.getSiteTypeCode())) {
      SiteType siteType = SiteType.find(request.getSiteTypeCode());
      if (siteType == null) {
        throw new CustomIllegalArgumentException("올바르지 않은 사이트 유형 코드입니다.");
      }
    }

    // Uses the Excel variant of the visit query rather than getVisitStatistics, so the download's
    // rows come from their own service call.
    VisitStatisticsResponse statisticData = statisticsService.getVisitStatisticsForExcel(request);

    List<VisitPageData> dataList = statisticData.getVisitPageStatisticData();
    // Each VisitPageData becomes one sheet row through VisitStatisticsColumn.of; toList returns an
    // unmodifiable list.
    List<VisitStatisticsColumn> exceldataList = dataList.stream().map(VisitStatisticsColumn::of).toList();

    // The column class is passed alongside the rows so the builder can lay out the columns from
    // it.
    VisitStatisticsExcelInfo writeInfo = new VisitStatisticsExcelInfo(exceldataList, VisitStatisticsColumn.class);
    // The template form picks the sheet layout; it must match the column class or the output will
    // not line up.
    writeInfo.setTemplateForm(ExcelForm.VISIT_STATISTICS);

    // try-with-resources closes the workbook after the download is written, and also when writing
    // throws.
    try (Workbook workbook = excelWorkBookBuilder.create(writeInfo)) {
      ExcelDownloadHelper.download(response, workbook, writeInfo.getExportNameDefault());
    }
  }

  // 페이지뷰 조회
  @GetMapping("/statistics/page-view/summary")
  public RestResponse getPageVisitStatistics(@ModelAttribute VisitStatisticsRequest request, BindingResult bindingResult) throws BindException {
    // Same guard and checks as the visit handlers, since page-view queries take the same
    // VisitStatisticsRequest.
    if(request == null) {
      throw new CustomIllegalArgumentException("검색 조건을 입력해주세요.");
    }

    statisticsConditionValidator.validate(request, bindingResult);
    if(bindingResult.hasErrors()) throw new BindException(bindingResult);

    if (!Strings.isBlank(request.getSiteTypeCode())) {
      SiteType siteType = SiteType.find(request.getSiteTypeCode());
      if (siteType == null) {
        throw new CustomIllegalArgumentException("올바르지 않은 사이트 유형 코드입니다.");
      }
    }

    // Returns the page-view summary for the validated conditions.
    PageStatisticsResponse statisticData = statisticsService.getPageViewStatistics(request);

    RestResponseBody<PageStatisticsResponse> responseBody = RestResponseBody.<PageStatisticsResponse>builder().result(statisticData).build();
    return new RestResponse(responseBody);
  }

  // 페이지뷰 조회 엑셀 다운로드
  @GetMapping("/statistics/page-view/excel-download")
  public void downloadVisitStatisticsByItemExcel(@ModelAttribute VisitStatisticsRequest request,
      BindingResult bindingResult, HttpServletResponse response) throws IOException, BindException {

    if(request == null) {
      throw new CustomIllegalArgumentException("검색 조건을 입력해주세요.");
    }

    statisticsConditionValidator.validate(request, bindingResult);
    if(bindingResult.hasErrors()) throw new BindException(bindingResult);

    if (!Strings.isBlank(request.getSiteTypeCode())) {
      SiteType siteType = SiteType.find(request.getSiteTypeCode());
      if (siteType == null) {
        throw new CustomIllegalArgumentException("올바르지 않은 사이트 유형 코드입니다.");
      }
    }

    // Uses the Excel variant of the page-view query.
    PageStatisticsResponse statisticData = statisticsService.getPageViewStatisticsForExcel(request);

    List<PageStatisticsByItem> dataList = statisticData.getTotalPageStatistics();
    // Only the total per-item page statistics are exported; each PageStatisticsByItem becomes one
    // ItemStatisticsColumn row.
    List<ItemStatisticsColumn> exceldataList = dataList.stream().map(ItemStatisticsColumn::of).toList();

    ItemStatisticsExcelInfo writeInfo = new ItemStatisticsExcelInfo(exceldataList, ItemStatisticsColumn.class);
    // The PAGE_STATISTICS template is paired here with the ItemStatisticsColumn rows.
    writeInfo.setTemplateForm(ExcelForm.PAGE_STATISTICS);

    try (Workbook workbook = excelWorkBookBuilder.create(writeInfo)) {
      ExcelDownloadHelper.download(response, workbook, writeInfo.getExportNameDefault());
    }
  }

  // 최근 1주일 접속자 조회
  @GetMapping("/statistics/visit/last-week")
  public RestResponse getVisitStatistics() {
    // Takes no parameters, so it skips validation; the service alone fixes the period it covers.
    VisitStatisticsResponse result = statisticsService.getVisitPageViewStatisticsLastWeek();

    RestResponseBody<VisitStatisticsResponse> responseBody = RestResponseBody.<VisitStatisticsResponse>builder().result(result).build();
    return new RestResponse(responseBody);
  }

  // 자료별 통계 조회 (건수, 유형별, 형태별 통계)
  @GetMapping("/statistics/item")
  public RestResponse getItemStatistics(@ModelAttribute ItemStatisticsRequest request, BindingResult bindingResult) throws BindException {
    if(request == null) {
      throw new CustomIllegalArgumentException("검색 조건을 입력해주세요.");
    }

    // No site type check here; item requests pass only the validator.
    statisticsConditionValidator.validate(request, bindingResult);
    if(bindingResult.hasErrors()) throw new BindException(bindingResult);

    // The result's shape depends on the request's tab, so it is kept as Object and returned
    // unchanged.
    Object statisticData = statisticsService.getItemStatistics(request);

    RestResponseBody<Object> responseBody = RestResponseBody.builder().result(statisticData).build();
    return new RestResponse(responseBody);
  }

  // 자료별 통계 엑셀 다운로드 (건수, 유형별, 형태별 통계)
  @GetMapping("/statistics/item/excel-download")
  public void downloadItemStatisticsExcel(@ModelAttribute ItemStatisticsRequest request,
      BindingResult bindingResult, HttpServletResponse response) throws IOException, BindException {

    if(request == null) {
      throw new CustomIllegalArgumentException("검색 조건을 입력해주세요.");
    }

    statisticsConditionValidator.validate(request, bindingResult);
    if(bindingResult.hasErrors()) throw new BindException(bindingResult);

    // Casts the result to a map; the code below expects a "count" entry whose shape depends on the
    // tab.
    Map<String, Object> statisticData = (Map<String, Object>)statisticsService.getItemStatistics(request);

    List<ItemStatisticsResponse> dataList;

    // Example: when tabType equals the QUANTITY category code, "count" holds a list of rows; for
    // any other tab, "count" holds a map with "type" and "form" lists.
    boolean isQuantityTab = request.getTabType().equals(CateType.QUANTITY.getCateCode());

    if(isQuantityTab ) {
      // Quantity tab: the "count" value itself is the row list.
      dataList = (List<ItemStatisticsResponse>) statisticData.get("count");

    } else {
      Map<String, Object> countMap = (Map<String, Object>) statisticData.get("count");
      dataList = new ArrayList<>();
      dataList.addAll((List<ItemStatisticsResponse>) countMap.get("type"));
      dataList.addAll((List<ItemStatisticsResponse>) countMap.get("form"));
    }

    // 건수 출력이면 엑셀 따로 생성
    if(isQuantityTab) {
      // Quantity rows map through ItemCountStatisticsColumn.of into the count template.
      List<ItemCountStatisticsColumn> excelDataList = dataList.stream().map(ItemCountStatisticsColumn::of).toList();

      ItemCountStatisticsExcelInfo writeInfo = new ItemCountStatisticsExcelInfo(excelDataList, ItemCountStatisticsColumn.class);
      writeInfo.setTemplateForm(ExcelForm.ITEM_COUNT_STATISTICS);
      try (Workbook workbook = excelWorkBookBuilder.create(writeInfo)) {
        ExcelDownloadHelper.download(response, workbook, writeInfo.getExportNameDefault());
      }

    }else {
      // Non-quantity tab: re-reads the count map and keeps only the list named by typeForm, so one
      // sheet holds either type or form rows.
      Map<String, Object> countMap = (Map<String, Object>) statisticData.get("count");
      String typeForm = request.getTypeForm();
      // Example: typeForm "form" reads the "form" list and then takes the form layout below.
      dataList = (List<ItemStatisticsResponse>) countMap.get(typeForm);

      // 타입 or 형태별 통계를 따로 생성
      if("type".equals(typeForm)) {
        // Only an exact "type" picks the type layout; calling equals on the literal means a null
        // typeForm does not throw at this comparison and falls to the form layout.
        List<ItemTypeStatisticsColumn> excelDataList = dataList.stream().map(ItemTypeStatisticsColumn::of).toList();

        ItemTypeStatisticsExcelInfo writeInfo = new ItemTypeStatisticsExcelInfo(excelDataList, ItemTypeStatisticsColumn.class);
        // The type and form branches differ only in column class and template; each keeps its own
        // pair so the columns match the data.
        writeInfo.setTemplateForm(ExcelForm.ITEM_TYPE_STATISTICS);
        try (Workbook workbook = excelWorkBookBuilder.create(writeInfo)) {
          ExcelDownloadHelper.download(response, workbook, writeInfo.getExportNameDefault());
        }

      } else {
        // Any typeForm other than "type" exports through the form columns and template.
        List<ItemFormStatisticsColumn> excelDataList = dataList.stream().map(ItemFormStatisticsColumn::of).toList();

        ItemFormStatisticsExcelInfo writeInfo = new ItemFormStatisticsExcelInfo(excelDataList, ItemFormStatisticsColumn.class);
        writeInfo.setTemplateForm(ExcelForm.ITEM_FORM_STATISTICS);
        try (Workbook workbook = excelWorkBookBuilder.create(writeInfo)) {
          ExcelDownloadHelper.download(response, workbook, writeInfo.getExportNameDefault());
        }
      }
    }
  }

  // 기여자 통계 조회
  @GetMapping("/statistics/athr")
  public RestResponse getAthrStatistics(@ModelAttribute AthrStatisticsRequest request, BindingResult bindingResult) throws BindException {
    if(request == null) {
      throw new CustomIllegalArgumentException("검색 조건을 입력해주세요.");
    }

    // Athr requests pass only the validator; there is no site type check.
    statisticsConditionValidator.validate(request, bindingResult);
    if(bindingResult.hasErrors()) throw new BindException(bindingResult);

    // As with items, the result shape depends on the tab and is passed through as Object.
    Object statisticData = statisticsService.getAthrStatistics(request);

    RestResponseBody<Object> responseBody = RestResponseBody.builder().result(statisticData).build();
    return new RestResponse(responseBody);
  }

  // 기여자 통계 다운로드 (건수, 유형별 통계)
  @GetMapping("/statistics/athr/excel-download")
  public void downloadAthrStatisticsExcel(@ModelAttribute AthrStatisticsRequest request,
      BindingResult bindingResult, HttpServletResponse response) throws IOException, BindException {

    if(request == null) {
      throw new CustomIllegalArgumentException("검색 조건을 입력해주세요.");
    }

    statisticsConditionValidator.validate(request, bindingResult);
    if(bindingResult.hasErrors()) throw new BindException(bindingResult);

    // Expects a map with a "count" entry, like the item result.
    Map<String, Object> statisticData = (Map<String, Object>)statisticsService.getAthrStatistics(request);

    List<AthrStatisticsResponse> dataList;

    // Same tab test as for items: the QUANTITY category code selects the count layout.
    boolean isQuantityTab = request.getTabType().equals(CateType.QUANTITY.getCateCode());

    if(isQuantityTab ) {
      // Quantity tab: "count" is the row list itself.
      dataList = (List<AthrStatisticsResponse>) statisticData.get("count");

    } else {
      Map<String, Object> countMap = (Map<String, Object>) statisticData.get("count");
      // Non-quantity tab: only the "type" list inside the count map is exported; unlike items,
      // there is no form variant.
      dataList = (List<AthrStatisticsResponse>) countMap.get("type");
    }

    // 건수 출력이면 엑셀 따로 생성
    if(isQuantityTab) {
      // Quantity rows map through AthrCountStatisticsColumn.of and use the athr count template.
      List<AthrCountStatisticsColumn> excelDataList = dataList.stream().map(AthrCountStatisticsColumn::of).toList();

      AthrCountStatisticsExcelInfo writeInfo = new AthrCountStatisticsExcelInfo(excelDataList, AthrCountStatisticsColumn.class);
      writeInfo.setTemplateForm(ExcelForm.ATHR_COUNT_STATISTICS);
      try (Workbook workbook = excelWorkBookBuilder.create(writeInfo)) {
        ExcelDownloadHelper.download(response, workbook, writeInfo.getExportNameDefault());
      }

    }else {
      // Type rows map through AthrTypeStatisticsColumn.of and use the athr type template; the
      // workbook is closed by try-with-resources as in every other download.
      List<AthrTypeStatisticsColumn> excelDataList = dataList.stream().map(AthrTypeStatisticsColumn::of).toList();

      AthrTypeStatisticsExcelInfo writeInfo = new AthrTypeStatisticsExcelInfo(excelDataList, AthrTypeStatisticsColumn.class);
      writeInfo.setTemplateForm(ExcelForm.ATHR_TYPE_STATISTICS);
      try (Workbook workbook = excelWorkBookBuilder.create(writeInfo)) {
        ExcelDownloadHelper.download(response, workbook, writeInfo.getExportNameDefault());
      }

    }
  }
}
