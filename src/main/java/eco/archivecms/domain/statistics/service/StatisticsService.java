/*
 * Builds statistics responses for visits, page views, items and Athr data from two mappers. The
 * visit methods check the search type, let the request set its own date range with setDate, query
 * visit and page-view rows, sum their counts, and pass both lists to StatisticsDateMerge so the
 * dates from start to end are filled in. The page-view methods sum per-item counts and convert the
 * rows to PageStatisticsByItem; the non-Excel one also runs last-week and today top-5 queries by
 * overwriting the request's dates. The item and Athr methods turn the search type into a half-open
 * range of "yyyy-MM-dd 00:00:00" strings plus an md code on the request, query by tab type, and
 * return a map holding the counts and an inclusive display range. Requests are changed in place,
 * so callers see the resolved dates afterwards.
 */
package eco.archivecms.domain.statistics.service;

import eco.archivecms.domain.statistics.code.CateType;
import eco.archivecms.domain.statistics.mapper.ItemStatisticsMapper;
import eco.archivecms.domain.statistics.mapper.VisitStatisticsMapper;
import eco.archivecms.domain.statistics.model.ComConditionRequest;
import eco.archivecms.domain.statistics.model.StatisticsSearchType;
import eco.archivecms.domain.statistics.model.athr.AthrStatisticsRequest;
import eco.archivecms.domain.statistics.model.athr.AthrStatisticsResponse;
import eco.archivecms.domain.statistics.model.athr.AthrStatisticsVo;
import eco.archivecms.domain.statistics.model.item.ItemStatisticsRequest;
import eco.archivecms.domain.statistics.model.item.ItemStatisticsResponse;
import eco.archivecms.domain.statistics.model.item.ItemStatisticsVo;
import eco.archivecms.domain.statistics.model.visit.PageStatisticsByItem;
import eco.archivecms.domain.statistics.model.visit.PageStatisticsResponse;
import eco.archivecms.domain.statistics.model.visit.PageViewStatisticsVo;
import eco.archivecms.domain.statistics.model.visit.VisitPageData;
import eco.archivecms.domain.statistics.model.visit.VisitStatisticsRequest;
import eco.archivecms.domain.statistics.model.visit.VisitStatisticsResponse;
import eco.archivecms.domain.statistics.model.visit.VisitStatisticsVo;
import eco.archivecms.domain.statistics.utils.StatisticsDateMerge;
import eco.archivecms.global.exception.CustomIllegalArgumentException;
import eco.archivecms.global.utils.object.EcoDateUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description    : 기록물관리 - 통계 서비스
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class StatisticsService {

    /**
     * Source of the visit and page-view aggregate rows, including the per-item and top-5 page-view
     * queries.
     */
    private final VisitStatisticsMapper visitStatisticsMapper;
    /**
     * Serves the item and Athr count and category queries, and the fallback date lookup in
     * getBdtDate.
     */
    private final ItemStatisticsMapper itemStatisticsMapper;

    /**
     * @param request 방문통계 요청 (startDate, endDate)
     * @description 방문통계
     */
    @Transactional(readOnly = true)
    public VisitStatisticsResponse getVisitStatistics(@NonNull VisitStatisticsRequest request) {
        // 검색 타입 설정
        StatisticsSearchType searchType = StatisticsSearchType.find(request.getStatisticsSearchTypeCode());
        // find returns null for an unknown code, so the request is rejected before any date is
        // computed or any query runs.
        if (searchType == null) {
            throw new CustomIllegalArgumentException("유효하지 않은 통계 검색 타입입니다.");
        }
        // Runs only after the type is valid; the dates logged, queried and passed to the merge are
        // read from the request after this call.
        request.setDate();
        log.info("===== StatisticsService.getVisitStatistics searchType: {} =====", searchType.getTypeName());
        log.info("===== StatisticsService.getVisitStatistics request startDate: {}, endDate: {} =====", request.getStartDate(), request.getEndDate());

        // 1. 방문통계 (년, 월, 일)
        List<VisitStatisticsVo> visitStatisticsList = visitStatisticsMapper.selectVisitStatistics(request);
        // Adds cnt over every returned row, so an empty result gives a total of 0.
        long totalVisitCount = visitStatisticsList.stream().mapToLong(VisitStatisticsVo::getCnt).sum();

        // 2. 페이지뷰 통계 (년, 월, 일)
        List<VisitStatisticsVo> pageViewStatisticsList = visitStatisticsMapper.selectPageViewStatistics(request);
        // Summed on its own, apart from visits; for example, page-view rows of 3 and 5 give 8 even
        // if no visit row exists for those dates.
        long totalPageViewCount = pageViewStatisticsList.stream().mapToLong(VisitStatisticsVo::getCnt).sum();

        // 3. 방문 리스트, 페이지뷰 리스트 시작, 종료 날짜 기준으로 합치기(누락 여부 보완)
        List<VisitPageData> visitPageStatisticData = StatisticsDateMerge.getMergedVisitAndPageViewList(
                visitStatisticsList,
                pageViewStatisticsList,
                request.getStartDate(),
                request.getEndDate(),
                searchType
        );

        // The response echoes the resolved range from the request rather than the raw input, so
        // the client sees the dates that were actually queried.
        return VisitStatisticsResponse.builder()
                .searchStartDate(request.getStartDate())
                .searchEndDate(request.getEndDate())
                .totalVisitCount(totalVisitCount)
                .totalPageViewCount(totalPageViewCount)
                .visitPageStatisticData(visitPageStatisticData)
                .build();
    }

    /**
     * Runs the same steps as getVisitStatistics without logging; any change to the queries or the
     * merge should be made in both methods so the screen and Excel output agree.
     */
    @Transactional(readOnly = true)
    public VisitStatisticsResponse getVisitStatisticsForExcel(@NonNull VisitStatisticsRequest request) {

        // 검색 타입 설정
        StatisticsSearchType searchType = StatisticsSearchType.find(request.getStatisticsSearchTypeCode());
        if (searchType == null) {
            throw new CustomIllegalArgumentException("유효하지 않은 통계 검색 타입입니다.");
        }
        request.setDate();

        // 1. 방문통계
        List<VisitStatisticsVo> visitStatisticsList = visitStatisticsMapper.selectVisitStatistics(request);
        long totalVisitCount = visitStatisticsList.stream().mapToLong(VisitStatisticsVo::getCnt).sum();

        // 2. 페이지뷰 통계
        List<VisitStatisticsVo> pageViewStatisticsList = visitStatisticsMapper.selectPageViewStatistics(request);
        long totalPageViewCount = pageViewStatisticsList.stream().mapToLong(VisitStatisticsVo::getCnt).sum();

        // 3. 방문/페이지뷰 통계 (시작, 종료 날짜 기준으로 합치기(누락 여부 보완))
        List<VisitPageData> visitPageStatisticData = StatisticsDateMerge.getMergedVisitAndPageViewList(
                visitStatisticsList,
                pageViewStatisticsList,
                request.getStartDate(),
                request.getEndDate(),
                searchType
        );


        return VisitStatisticsResponse.builder()
                .searchStartDate(request.getStartDate())
                .searchEndDate(request.getEndDate())
                .totalVisitCount(totalVisitCount)
                .totalPageViewCount(totalPageViewCount)
                .visitPageStatisticData(visitPageStatisticData)
                .build();
    }

    /**
     * @param request startDate, endDate
     * @description 페이지뷰 통계
     */
    @Transactional(readOnly = true)
    public PageStatisticsResponse getPageViewStatistics(@NonNull VisitStatisticsRequest request) {
        // Filled in step by step with setters, so any list not set below stays at its default.
        PageStatisticsResponse response = new PageStatisticsResponse();

        // 검색 타입 설정
        StatisticsSearchType searchType = StatisticsSearchType.find(request.getStatisticsSearchTypeCode());
        if (searchType == null) {
            throw new CustomIllegalArgumentException("유효하지 않은 통계 검색 타입입니다.");
        }
        request.setDate();
        log.info("===== StatisticsService.getPageViewStatistics searchType: {} =====", searchType.getTypeName());
        log.info("===== StatisticsService.getPageViewStatistics request startDate: {}, endDate: {} =====", request.getStartDate(), request.getEndDate());

        // Recorded before the request's dates are overwritten with the last-week window, so the
        // response reports the user's range and not the seven-day one.
        response.setSearchStartDate(request.getStartDate());
        response.setSearchEndDate(request.getEndDate());

        // 1. 총 페이지뷰수 구하기
        List<PageViewStatisticsVo> statisticsByItemAll = visitStatisticsMapper.selectPageViewStatisticsByItem(request);
        // 총 페이지뷰수 계산
        long totalPageViewCount = 0L;
        // A null or empty result leaves the total at 0.
        if(statisticsByItemAll != null && !statisticsByItemAll.isEmpty()) {
            totalPageViewCount = statisticsByItemAll.stream().mapToLong(PageViewStatisticsVo::getPageViewCount).sum();
        }
        response.setTotalPageViewCount(totalPageViewCount);

        // 2. 과거일주일 구하기
        // 오늘 날짜 구하기
        LocalDate today = LocalDate.now();
        // minusDays(6) gives seven calendar days including today; if today is the 10th, the window
        // runs from the 4th to the 10th.
        LocalDate lastWeek = today.minusDays(6);
        String startDateStr = EcoDateUtil.toDateStrFromLocalDate(lastWeek, "yyyy-MM-dd");
        String endDateStr = EcoDateUtil.toDateStrFromLocalDate(today, "yyyy-MM-dd");

        log.info("===== StatisticsService.getPageViewStatistics lastWeek startDate: {}, endDate: {} =====", startDateStr, endDateStr);

        // 시작 날짜가 더 이전 날짜인 것으로 변경
        request.setStartDate(startDateStr);
        // The caller's request object now holds the last-week range instead of its searched range.
        request.setEndDate(endDateStr);

        // The weekly top-5 query reads the seven-day dates just written to the request.
        List<PageViewStatisticsVo> statisticsByItemLastWeekTop5 = visitStatisticsMapper.selectTop5PageViewStatisticsByItemWeek(request);

        // 3. 오늘 구하기
        log.info("===== StatisticsService.getPageViewStatistics today startDate: {}, endDate: {} =====", today, today);
        // Today's range is set on the object from toClone, with start and end both equal to
        // today's date string, and passed to the non-week top-5 query.
        VisitStatisticsRequest todayRequest = VisitStatisticsRequest.toClone(request);
        todayRequest.setStartDate(endDateStr);
        todayRequest.setEndDate(endDateStr);
        List<PageViewStatisticsVo> statisticsByItemTodayTop5 = visitStatisticsMapper.selectTop5PageViewStatisticsByItem(todayRequest);


        // 4. 전체 VO 리스트 이관
        List<PageStatisticsByItem> totalList = new ArrayList<>();
        // Each of the three conversion blocks starts from a new ArrayList, so a null or empty
        // query result becomes an empty list in the response and never null.
        if(statisticsByItemAll != null && !statisticsByItemAll.isEmpty()) {
            for (PageViewStatisticsVo vo : statisticsByItemAll) {
                PageStatisticsByItem item = PageStatisticsByItem.of(vo);
                totalList.add(item);
            }
        }
        response.setTotalPageStatistics(totalList);

        // 5. 과거일주일 VO 리스트 이관
        List<PageStatisticsByItem> weekList = new ArrayList<>();
        if (statisticsByItemLastWeekTop5 != null && !statisticsByItemLastWeekTop5.isEmpty()) {
            for (PageViewStatisticsVo vo : statisticsByItemLastWeekTop5) {
                PageStatisticsByItem item = PageStatisticsByItem.of(vo);
                weekList.add(item);
            }
        }
        response.setLastWeekPageStatistics(weekList);

        // 6. 오늘 VO 리스트 이관
        List<PageStatisticsByItem> todayList = new ArrayList<>();
        if (statisticsByItemTodayTop5 != null && !statisticsByItemTodayTop5.isEmpty()) {
            for (PageViewStatisticsVo vo : statisticsByItemTodayTop5) {
                PageStatisticsByItem item = PageStatisticsByItem.of(vo);
                todayList.add(item);
            }
        }
        response.setTodayPageStatistics(todayList);

        return response;
    }

    /**
     * Excel variant: fills only the search range, the total and the full per-item list; the
     * last-week and today lists are not set on this response.
     */
    @Transactional(readOnly = true)
    public PageStatisticsResponse getPageViewStatisticsForExcel(@NonNull VisitStatisticsRequest request) {
        PageStatisticsResponse response = new PageStatisticsResponse();

        // 검색 타입 설정
        StatisticsSearchType searchType = StatisticsSearchType.find(request.getStatisticsSearchTypeCode());
        if (searchType == null) {
            throw new CustomIllegalArgumentException("유효하지 않은 통계 검색 타입입니다.");
        }
        request.setDate();
        log.info("===== StatisticsService.getPageViewStatistics searchType: {} =====", searchType.getTypeName());
        log.info("===== StatisticsService.getPageViewStatistics request startDate: {}, endDate: {} =====", request.getStartDate(), request.getEndDate());

        response.setSearchStartDate(request.getStartDate());
        response.setSearchEndDate(request.getEndDate());

        // 1. 총 페이지뷰수 구하기
        List<PageViewStatisticsVo> statisticsByItemAll = visitStatisticsMapper.selectPageViewStatisticsByItem(request);
        // 총 페이지뷰수 계산
        long totalPageViewCount = 0L;
        if(statisticsByItemAll != null && !statisticsByItemAll.isEmpty()) {
            totalPageViewCount = statisticsByItemAll.stream().mapToLong(PageViewStatisticsVo::getPageViewCount).sum();
        }
        response.setTotalPageViewCount(totalPageViewCount);


        // 4. 전체 VO 리스트 이관
        List<PageStatisticsByItem> totalList = new ArrayList<>();
        if(statisticsByItemAll != null && !statisticsByItemAll.isEmpty()) {
            for (PageViewStatisticsVo vo : statisticsByItemAll) {
                PageStatisticsByItem item = PageStatisticsByItem.of(vo);
                totalList.add(item);
            }
        }
        response.setTotalPageStatistics(totalList);

        return response;
    }

    /**
     * @description 과거일주일의 방문, 페이지뷰 통계
     */
    @Transactional(readOnly = true)
    public VisitStatisticsResponse getVisitPageViewStatisticsLastWeek() {
        // 검색 타입 설정
        StatisticsSearchType searchType = StatisticsSearchType.BYDAYS;

        // 오늘 날짜 구하기
        LocalDate today = LocalDate.now();
        // Same seven-day window as in getPageViewStatistics, with BYDAYS fixed; the two last-week
        // mapper calls take no arguments, so these strings only drive the merge and the response
        // range.
        LocalDate lastWeek = today.minusDays(6);
        String startDateStr = EcoDateUtil.toDateStrFromLocalDate(lastWeek, "yyyy-MM-dd");
        String endDateStr = EcoDateUtil.toDateStrFromLocalDate(today, "yyyy-MM-dd");

        // 1. 방문통계
        List<VisitStatisticsVo> visitStatisticsList = visitStatisticsMapper.selectVisitStatisticsLastWeek();

        // 2. 페이지뷰 통계
        List<VisitStatisticsVo> pageViewStatisticsList = visitStatisticsMapper.selectPageViewStatisticsLastWeek();

        // 3. 방문/페이지뷰 통계 (시작, 종료 날짜 기준으로 합치기(누락 여부 보완))
        List<VisitPageData> visitPageStatisticData = StatisticsDateMerge.getMergedVisitAndPageViewList(
                visitStatisticsList,
                pageViewStatisticsList,
                startDateStr,
                endDateStr,
                searchType
        );

        // No totals are set here; only the range and the merged daily data are returned.
        return VisitStatisticsResponse.builder()
                .searchStartDate(startDateStr)
                .searchEndDate(endDateStr)
                .visitPageStatisticData(visitPageStatisticData)
                .build();
    }

    @Transactional(readOnly = true)
    public Object getItemStatistics(@NonNull ItemStatisticsRequest request) {
        // Ends up holding "count", "startDate" and "endDate"; the range strings are taken from the
        // request after the switch has rewritten it.
        Map<String, Object> resultMap = new HashMap<>();
        // 검색 타입 설정
        StatisticsSearchType searchType = StatisticsSearchType.find(request.getStatisticsSearchTypeCode());
        if (searchType == null) {
            throw new CustomIllegalArgumentException("유효하지 않은 통계 검색 타입입니다.");
        }
        // Each case writes startDate, endDate (exclusive, at midnight) and an md granularity code
        // onto the request for the mapper queries below.
        switch (searchType) {
            case BYDAYS -> {
                int m = request.getMonth();
                // Only a one-month or three-month look-back is accepted.
                if (!(m == 1 || m == 3)) {
                    throw new CustomIllegalArgumentException("올바르지 않은 일자별 선택입니다.");
                }

                LocalDate today = LocalDate.now();
                // If today is the 15th and m is 1, from is the 16th of last month and to is
                // tomorrow, the 16th; with an exclusive end this covers the 16th of last month
                // through today.
                LocalDate fromDate = today.minusMonths(m).plusDays(1);
                LocalDate toDate = today.plusDays(1);

                request.setStartDate(fromDate + " 00:00:00");
                request.setEndDate(toDate + " 00:00:00");
                request.setMd("DD");
            }
            case BYMONTHS -> {
                int year = request.getYear();
                // A year of zero or less is rejected before LocalDate.of is called.
                if (year <= 0) {
                    throw new CustomIllegalArgumentException("연도를 입력하세요.");
                }
                LocalDate fromDate = LocalDate.of(year, 1, 1);
                // December 31 exists in every year, so this is always valid and ends on January 1
                // of the next year; year Y queries from Y-01-01 up to but not including
                // (Y+1)-01-01.
                LocalDate endExclusive = fromDate
                        .withMonth(12)
                        .withDayOfMonth(31)
                        .plusDays(1);

                request.setStartDate(fromDate + " 00:00:00");
                request.setEndDate(endExclusive + " 00:00:00");
                request.setMd("MM");
            }
            case BYDATES -> {
                // Both dates must be present and non-empty; if either is missing, the range comes
                // from getBdtDate instead.
                if ((request.getStartDate() != null && !request.getStartDate().isEmpty()) && (request.getEndDate() != null && !request.getEndDate().isEmpty())) {
                    LocalDate from;
                    LocalDate to;
                    // 문자열 날짜 검증
                    try {
                        // LocalDate.parse accepts only ISO yyyy-MM-dd, so input with a time part
                        // or another format is reported as dateError01.
                        from = LocalDate.parse(request.getStartDate());
                        to = LocalDate.parse(request.getEndDate());
                    } catch (Exception e) {
                        throw new CustomIllegalArgumentException("[dateError01] 기간이 올바르지 않습니다.");
                    }

                    // 종료일가 시작일보다 더 이전 날짜를 지정 했을 시
                    if (to.isBefore(from)) {
                        // Equal start and end dates are allowed and query one day.
                        throw new CustomIllegalArgumentException("[dateError02] 기간이 올바르지 않습니다.");
                    }

                    // SQL → end는 0시 기준이므로 to를 +1일 설정 (또는 to + 23:59:59)
                    request.setStartDate(from + " 00:00:00");
                    // Adding one day makes the end exclusive; an end of the 5th is sent as the 6th
                    // at 00:00:00, so rows from the whole 5th are included.
                    request.setEndDate(to.plusDays(1) + " 00:00:00");
                    request.setMd("DD");

                } else {
                    // Copies the start and end of the first row the mapper returns onto the
                    // request, or leaves them as they were if no row comes back.
                    getBdtDate(request);
                }
            }
            // Any other search type is rejected, so nothing is queried for it.
            default -> {
                throw new CustomIllegalArgumentException("지원하지 않는 타입입니다.");
            }
        }

        // Nested map used only by the CATEGORY tab, where it holds the separate type and form
        // lists.
        Map<String, Object> result = new HashMap<>();

        // QUANTITY puts a flat list under "count"; CATEGORY puts the nested map there, so the
        // shape of "count" depends on the tab type.
        if (request.getTabType().equals(CateType.QUANTITY.getCateCode())) {
            List<ItemStatisticsVo> statisticsList = itemStatisticsMapper.itemCountStatistics(request);
            List<ItemStatisticsResponse> countList = new ArrayList<>();
            for (ItemStatisticsVo vo : statisticsList) {
                ItemStatisticsResponse response = ItemStatisticsResponse.of(vo);
                countList.add(response);
            }
            resultMap.put("count", countList);
        } else if (request.getTabType().equals(CateType.CATEGORY.getCateCode())) {
            List<ItemStatisticsVo> statisticsListType = itemStatisticsMapper.itemTypeStatistics(request);
            List<ItemStatisticsVo> statisticsListForm = itemStatisticsMapper.itemFormStatistics(request);
            List<ItemStatisticsResponse> typeList = new ArrayList<>();
            for (ItemStatisticsVo vo : statisticsListType) {
                ItemStatisticsResponse response = ItemStatisticsResponse.of(vo);
                typeList.add(response);
            }
            List<ItemStatisticsResponse> formList = new ArrayList<>();
            for (ItemStatisticsVo vo : statisticsListForm) {
                ItemStatisticsResponse response = ItemStatisticsResponse.of(vo);
                formList.add(response);
            }

            result.put("type", typeList);
            result.put("form", formList);
            resultMap.put("count", result);
        } else {
            // Unlike the other checks in this method, this one throws the standard
            // IllegalArgumentException and not CustomIllegalArgumentException.
            throw new IllegalArgumentException("유효하지 않은 TabType입니다: " + request.getTabType());
        }

        // Turns the exclusive range back into an inclusive one for display: the date part of the
        // start, and the end minus one day, so "…-06 00:00:00" is shown as the 5th.
        String startDate = request.getStartDate().split(" ")[0];
        String endDate = LocalDate.parse(request.getEndDate().split(" ")[0]).minusDays(1).toString();
        resultMap.put("startDate", startDate);
        resultMap.put("endDate", endDate);

        return resultMap;
    }

    /**
     * Resolves dates the same way as getItemStatistics; for the CATEGORY tab it returns only a
     * "type" list, from athrTypeStatistics.
     */
    @Transactional(readOnly = true)
    public Object getAthrStatistics(@NonNull AthrStatisticsRequest request) {
        Map<String, Object> resultMap = new HashMap<>();
        // 검색 타입 설정
        StatisticsSearchType searchType = StatisticsSearchType.find(request.getStatisticsSearchTypeCode());
        if (searchType == null) {
            throw new CustomIllegalArgumentException("유효하지 않은 통계 검색 타입입니다.");
        }
        switch (searchType) {
            case BYDAYS -> {
                int m = request.getMonth();
                if (!(m == 1 || m == 3)) {
                    throw new CustomIllegalArgumentException("올바르지 않은 일자별 선택입니다.");
                }

                LocalDate today = LocalDate.now();
                LocalDate fromDate = today.minusMonths(m).plusDays(1);
                LocalDate toDate = today.plusDays(1);

                request.setStartDate(fromDate + " 00:00:00");
                request.setEndDate(toDate + " 00:00:00");
                request.setMd("DD");
            }
            case BYMONTHS -> {
                int year = request.getYear();
                if (year <= 0) {
                    throw new CustomIllegalArgumentException("연도를 입력하세요.");
                }
                LocalDate fromDate = LocalDate.of(year, 1, 1);
                LocalDate endExclusive = fromDate
                        .withMonth(12)
                        .withDayOfMonth(31)
                        .plusDays(1);

                request.setStartDate(fromDate + " 00:00:00");
                request.setEndDate(endExclusive + " 00:00:00");
                request.setMd("MM");
            }
            case BYDATES -> {
                if ((request.getStartDate() != null && !request.getStartDate().isEmpty()) && (request.getEndDate() != null && !request.getEndDate().isEmpty())) {
                    LocalDate from;
                    LocalDate to;
                    // 문자열 날짜 검증
                    try {
                        from = LocalDate.parse(request.getStartDate());
                        to = LocalDate.parse(request.getEndDate());
                    } catch (Exception e) {
                        throw new CustomIllegalArgumentException("[dateError01] 기간이 올바르지 않습니다.");
                    }

                    // 종료일가 시작일보다 더 이전 날짜를 지정 했을 시
                    if (to.isBefore(from)) {
                        throw new CustomIllegalArgumentException("[dateError02] 기간이 올바르지 않습니다.");
                    }

                    // SQL → end는 0시 기준이므로 to를 +1일 설정 (또는 to + 23:59:59)
                    request.setStartDate(from + " 00:00:00");
                    request.setEndDate(to.plusDays(1) + " 00:00:00");
                    request.setMd("DD");
                } else {
                    getBdtDate(request);
                }
            }
            default -> {
                throw new CustomIllegalArgumentException("지원하지 않는 타입입니다.");
            }
        }

        Map<String, Object> result = new HashMap<>();

        // QUANTITY returns the Athr counts as a flat list under "count"; CATEGORY nests the type
        // list in a map.
        if (request.getTabType().equals(CateType.QUANTITY.getCateCode())) {
            List<AthrStatisticsVo> statisticsList = itemStatisticsMapper.athrCountStatistics(request);
            List<AthrStatisticsResponse> countList = new ArrayList<>();
            for (AthrStatisticsVo vo : statisticsList) {
                AthrStatisticsResponse response = AthrStatisticsResponse.of(vo);
                countList.add(response);
            }
            resultMap.put("count", countList);
        } else if (request.getTabType().equals(CateType.CATEGORY.getCateCode())) {
            List<AthrStatisticsVo> statisticsListType = itemStatisticsMapper.athrTypeStatistics(request);
            List<AthrStatisticsResponse> typeList = new ArrayList<>();
            for (AthrStatisticsVo vo : statisticsListType) {
                AthrStatisticsResponse response = AthrStatisticsResponse.of(vo);
                typeList.add(response);
            }

            result.put("type", typeList);
            resultMap.put("count", result);
        } else {
            // Also throws the standard IllegalArgumentException here, unlike the date and
            // search-type checks above.
            throw new IllegalArgumentException("유효하지 않은 TabType입니다: " + request.getTabType());
        }

        // Same inclusive display range as in getItemStatistics: the start date part, and the
        // exclusive end minus one day.
        String startDate = request.getStartDate().split(" ")[0];
        String endDate = LocalDate.parse(request.getEndDate().split(" ")[0]).minusDays(1).toString();
        resultMap.put("startDate", startDate);
        resultMap.put("endDate", endDate);

        return resultMap;
    }

    /**
     * @description 조회된 첫 행의 시작일, 종료일로 요청 기간을 설정한다.
     */
    public ComConditionRequest getBdtDate(ComConditionRequest request) {
        // Only the first returned row is used; an empty result leaves the request's dates
        // unchanged, and the same request object is returned either way.
        List<ComConditionRequest> result = itemStatisticsMapper.getBdtDate(request);
        if (!result.isEmpty()) {
            ComConditionRequest row = result.get(0);
            request.setStartDate(row.getStartDate());
            request.setEndDate(row.getEndDate());
        }
        return request;
    }
}
