/*
 * Builds zero-filled date buckets over a date range, one per day or one per month, and fills them
 * with counts from query rows. emptyDateList makes the skeleton, and mergeDateAndStatisticsList
 * copies each row's count into the bucket with the same year and month (and day, unless the search
 * is monthly). getMergedVisitAndPageViewList runs that merge twice, once for visits and once for
 * page views, writes both counts onto VisitPageData rows and sorts them oldest first. The
 * recent-week methods build the same kind of skeleton for the seven days ending today. All methods
 * are static and share no state.
 */
package eco.archivecms.domain.statistics.utils;

import eco.archivecms.domain.statistics.model.StatisticsSearchType;
import eco.archivecms.domain.statistics.model.visit.CountByDate;
import eco.archivecms.domain.statistics.model.visit.VisitPageData;
import eco.archivecms.domain.statistics.model.visit.VisitStatisticsVo;
import eco.archivecms.global.utils.object.EcoDateUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;

/**
 * 날짜 데이터와 실제 데이터 병합
 *
 */
public class StatisticsDateMerge {

  /**
   * The constructor is public but always throws, so the class can only be used through its static
   * methods.
   */
  public StatisticsDateMerge() {
    throw new UnsupportedOperationException();
  }

  /**
   * 최근 7일간 날자-count 리스트 빈객체 생성
   * @return List
   */
  public static List<CountByDate> emptyRecentWeekDateList() {
    List<CountByDate> dateList = new ArrayList<>();

    LocalDate end = LocalDate.now();
    // Going back six days with an inclusive end gives seven entries: if today is the 10th, the
    // loop emits the 4th through the 10th, each with count 0.
    LocalDate start = end.minusDays(6);

    LocalDate date = start;

    // Negating isAfter makes the end date inclusive.
    while (!date.isAfter(end)) {
      long year = date.getYear();
      long month = date.getMonthValue();
      long day = date.getDayOfMonth();

      CountByDate dateData = CountByDate.builder()
          .year(year).month(month).day(day).count(0)
          .build();

      dateList.add(dateData);

      date = date.plusDays(1);
    }

    return dateList;
  }

  /**
   * 날자-count 리스트 빈객체 생성
   * @param startDate @NonNull String
   * @param endDate @NonNull String
   * @param searchType @NonNull StatisticsSearchType
   * @return List
   */
  public static List<CountByDate> emptyDateList(@NonNull String startDate, @NonNull String endDate, @NonNull StatisticsSearchType searchType) {
    List<CountByDate> dateList = new ArrayList<>();
    // Both strings must be in yyyy-MM-dd form for the range to be built.
    LocalDate start = EcoDateUtil.toLocalDateFromString(startDate,"yyyy-MM-dd");
    LocalDate end = EcoDateUtil.toLocalDateFromString(endDate, "yyyy-MM-dd");

    LocalDate date;

    if (StatisticsSearchType.BYMONTHS == searchType) {
      // Start must be moved to the 1st so that plusMonths stays on month starts. For example, with
      // start on 15 Jan and end on 3 Mar, stepping from the 15th would reach 15 Mar, which is
      // after 1 Mar, and March would be dropped; from the 1st the loop yields Jan, Feb and Mar.
      date = start.withDayOfMonth(1);
      while (!date.isAfter(end.withDayOfMonth(1))) {
        long year = date.getYear();
        long month = date.getMonthValue();

        // Month buckets carry day 0, which is why every monthly match in this class compares only
        // year and month.
        CountByDate dateData = CountByDate.builder()
            .year(year).month(month).day(0).count(0)
            .build();

        dateList.add(dateData);
        date = date.plusMonths(1);
      }
    } else {
      date = start;
      // If start is after end, neither loop runs and an empty list is returned.
      while (!date.isAfter(end)) {
        long year = date.getYear();
        long month = date.getMonthValue();
        long day = date.getDayOfMonth();

        CountByDate dateData = CountByDate.builder()
            .year(year).month(month).day(day).count(0)
            .build();

        dateList.add(dateData);

        date = date.plusDays(1);
      }
    }

    return dateList;
  }

  /**
   * VisitPageData 목록 빈객체 생성
   * @param startDate @NonNull String
   * @param endDate @NonNull String
   * @param searchType @NonNull StatisticsSearchType
   * @return List
   */
  public static List<VisitPageData> emptyVisitPageDataList(@NonNull String startDate, @NonNull String endDate, @NonNull StatisticsSearchType searchType) {
    List<VisitPageData> dateList = new ArrayList<>();
    // The VisitPageData rows are built one-to-one from these buckets, in the same order, so each
    // merged bucket later finds exactly one row.
    List<CountByDate> emptyDateList = emptyDateList(startDate, endDate, searchType);

    emptyDateList.forEach(countByDate -> {
      VisitPageData visitPageData = new VisitPageData().init(countByDate, searchType);
      dateList.add(visitPageData);
    });

    return dateList;
  }

  /**
   * 최근 7일간 VisitPageData 목록 빈객체 생성
   * @return List
   */
  public static List<VisitPageData> emptyVisitPageDataListForRecentWeek() {
    List<VisitPageData> dateList = new ArrayList<>();
    List<CountByDate> emptyDateList = emptyRecentWeekDateList();

    emptyDateList.forEach(countByDate -> {
      VisitPageData visitPageData = new VisitPageData().init(countByDate, StatisticsSearchType.BYDAYS);
      dateList.add(visitPageData);
    });

    return dateList;
  }


  /**
   * 빈객체 목록에 방문자수, 페이지뷰수를 병합
   * @param visitStatisticsList List
   * @param pageViewStatisticsList List
   * @param startDate String
   * @param endDate String
   * @param searchType StatisticsSearchType
   * @return List
   */
  public static List<VisitPageData> getMergedVisitAndPageViewList(List<VisitStatisticsVo> visitStatisticsList
      , List<VisitStatisticsVo> pageViewStatisticsList, @NonNull String startDate, @NonNull String endDate, @NonNull StatisticsSearchType searchType) {

    // 빈 목록 가져오기
    List<VisitPageData> finalMergedList = emptyVisitPageDataList(startDate, endDate, searchType);

    // 방문자 리스트 데이터 병합
    List<CountByDate> visitStatisticsDateList = mergeDateAndStatisticsList(visitStatisticsList, startDate, endDate, searchType);

    // For each visit bucket, the loop scans for the first row with the same date and stops there;
    // both lists come from emptyDateList with the same arguments, so the match is always found.
    // The cost is quadratic in the number of buckets.
    for (CountByDate visitCountByDate : visitStatisticsDateList) {
      for (int i = 0; i < finalMergedList.size(); i++) {
        VisitPageData visitPageData = finalMergedList.get(i);
        boolean isMatch = false;
        if (StatisticsSearchType.BYMONTHS == searchType) {
          isMatch = visitPageData.getYear() == visitCountByDate.getYear()
              && visitPageData.getMonth() == visitCountByDate.getMonth();
        } else {
          isMatch = visitPageData.getYear() == visitCountByDate.getYear()
              && visitPageData.getMonth() == visitCountByDate.getMonth()
              && visitPageData.getDay() == visitCountByDate.getDay();
        }

        if (isMatch) {
          visitPageData.setVisitCount(visitCountByDate.getCount());
          finalMergedList.set(i, visitPageData);
          break;
        }
      }
    }

    // 페이지뷰 리스트 데이터 병합
    List<CountByDate> pageViewStatisticsDateList = mergeDateAndStatisticsList(pageViewStatisticsList, startDate, endDate, searchType);

    // The same pass is repeated for page views, setting a second count on the rows the visit pass
    // already filled.
    for (CountByDate pageViewCountByDate : pageViewStatisticsDateList) {
      for (int i = 0; i < finalMergedList.size(); i++) {
        VisitPageData visitPageData = finalMergedList.get(i);
        boolean isMatch = false;
        if (StatisticsSearchType.BYMONTHS == searchType) {
          isMatch = visitPageData.getYear() == pageViewCountByDate.getYear()
              && visitPageData.getMonth() == pageViewCountByDate.getMonth();
        } else {
          isMatch = visitPageData.getYear() == pageViewCountByDate.getYear()
              && visitPageData.getMonth() == pageViewCountByDate.getMonth()
              && visitPageData.getDay() == pageViewCountByDate.getDay();
        }

        if (isMatch) {
          visitPageData.setPageViewCount(pageViewCountByDate.getCount());
          finalMergedList.set(i, visitPageData);
          break;
        }
      }
    }

    // 오름차순 정렬
    finalMergedList = finalMergedList.stream().sorted((a,b) -> {
      // Order depends only on isOldDataThan; rows where neither is older compare as equal, and the
      // stream's sort keeps them in their existing order.
      if (a.isOldDataThan(b)) return -1;
      if (b.isOldDataThan(a)) return 1;
      return 0;
    }).collect(Collectors.toList());

    return finalMergedList;
  }

  /**
   * 빈 객체 리스트에 값 병합
   *
   * @param statisticsList List
   * @param startDate String
   * @param endDate String
   * @param searchType StatisticsSearchType
   * @return List
   */
  public static List<CountByDate> mergeDateAndStatisticsList(List<VisitStatisticsVo> statisticsList, @NonNull String startDate, @NonNull String endDate, @NonNull StatisticsSearchType searchType) {
    // Every bucket in the range is present even when no row matches it, so a null or empty
    // statisticsList returns all zero counts.
    List<CountByDate> mergedList = emptyDateList(startDate, endDate, searchType);

    // 빈 리스트면
    if (statisticsList == null || statisticsList.isEmpty()) {
      return mergedList;
    }

    // Rows whose date falls outside the range match no bucket and are silently dropped. If two
    // rows hit the same bucket, the later count replaces the earlier one rather than adding to it.
    statisticsList.forEach(visitStatisticsVo -> {
      for (int i = 0; i < mergedList.size(); i++) {
        CountByDate dateData = mergedList.get(i);

        boolean isMatch = false;
        if (StatisticsSearchType.BYMONTHS == searchType) {
          isMatch = dateData.getYear() == visitStatisticsVo.getVisitYear()
              && dateData.getMonth() == visitStatisticsVo.getVisitMonth() ;
        } else {
          isMatch = dateData.getYear() == visitStatisticsVo.getVisitYear()
              && dateData.getMonth() == visitStatisticsVo.getVisitMonth()
              && dateData.getDay() == visitStatisticsVo.getVisitDay();
        }

        if (isMatch) {
          // A new CountByDate replaces the bucket instead of changing the shared one, keeping its
          // date fields and taking the row's cnt.
          CountByDate updatedDateData = CountByDate.builder()
              .year(dateData.getYear()).month(dateData.getMonth()).day(dateData.getDay()).count(visitStatisticsVo.getCnt())
              .build();

          mergedList.set(i, updatedDateData);
          break;
        }
      }
    });

    return mergedList;
  }
}
