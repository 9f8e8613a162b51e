/*
 * Spring Validator that checks ComConditionRequest search conditions before statistics queries.
 * Problems are recorded as field errors through BindingErrorUtil rather than thrown, so one call
 * can report several errors. The search type decides which checks run: BYDATES checks that the
 * date strings parse and are in order, BYMONTHS checks the year, and BYDAYS checks year and month
 * unless tabType is "1" or "3".
 */
package eco.archivecms.domain.statistics.validator;

import eco.archivecms.domain.statistics.model.ComConditionRequest;
import eco.archivecms.domain.statistics.model.StatisticsSearchType;
import eco.archivecms.global.utils.object.EcoDateUtil;
import eco.archivecms.global.utils.spring.BindingErrorUtil;

import java.time.LocalDateTime;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * 이용현황 조회조건 검증
 *
 */
@Component
@RequiredArgsConstructor
public class StatisticsConditionValidator implements Validator {


  @Override
  public boolean supports(@NonNull Class<?> clazz) {
    return ComConditionRequest.class.isAssignableFrom(clazz);
  }

  @Override
  public void validate(@NonNull Object target, @NonNull Errors errors) {
    ComConditionRequest params = (ComConditionRequest) target;
    // The cast requires the caller to pass a BindingResult; any other Errors implementation fails
    // with ClassCastException.
    BindingResult bindingResult = (BindingResult) errors;

    String startStrDate = params.getStartDate();
    String endStrDate = params.getEndDate();
    LocalDateTime startDate = null;
    LocalDateTime endDate = null;
    String statisticsSearchTypeCode = params.getStatisticsSearchTypeCode();

    if (StatisticsSearchType.isNotValid(statisticsSearchTypeCode)) {
      BindingErrorUtil.addError(bindingResult, "statisticsSearchTypeCode", "유효하지 않은 조회기준 코드입니다.");
    }

    // The lookup still runs after an invalid code is reported; the checks below run only if the
    // result equals one of the three types.
    StatisticsSearchType searchType = StatisticsSearchType.find(statisticsSearchTypeCode);

    if (searchType == StatisticsSearchType.BYDATES) {

      try {
        // A missing or empty date is accepted; only a non-empty string that fails to parse is
        // reported.
        if (startStrDate != null && !startStrDate.isEmpty()) {
          startDate = EcoDateUtil.getDateTimeFromString(startStrDate);
        }
      } catch (RuntimeException e) {
        BindingErrorUtil.addError(bindingResult, "startDate", "시작날짜 형식이 잘못되었습니다.");
      }

      try {
        if (endStrDate != null && !endStrDate.isEmpty()) {
          endDate = EcoDateUtil.getDateTimeFromString(endStrDate);
        }
      } catch (RuntimeException e) {
        BindingErrorUtil.addError(bindingResult, "endDate", "종료날짜 형식이 잘못되었습니다.");
      }

      // Order is checked only when both dates parsed, so a format error never adds a second,
      // misleading order error.
      if (startDate != null && endDate != null && startDate.isAfter(endDate)) {
        BindingErrorUtil.addError(bindingResult, "startDate", "시작일을 종료일보다 이전으로 설정해주세요.");
      }
    }

    if (searchType == StatisticsSearchType.BYMONTHS) {
      int year = params.getYear();
      int month = params.getMonth();

      // Years from 2000 to 2300 inclusive pass; only the year is checked here.
      if (year < 2000 || year > 2300) {
        BindingErrorUtil.addError(bindingResult, "year", "유효하지 않은 년도입니다.");
      }
    }

    if (searchType == StatisticsSearchType.BYDAYS) {
      String tabType = params.getTabType();
      // Tab types "1" and "3" skip the year and month checks entirely.
      if(!"1".equals(tabType) && !"3".equals(tabType)) {
          int year = params.getYear();
          int month = params.getMonth();

          if (year < 2000 || year > 2300) {
            BindingErrorUtil.addError(bindingResult, "year", "유효하지 않은 년도입니다.");
          }

          if (month < 1 || month > 12) {
            BindingErrorUtil.addError(bindingResult, "month", "유효하지 않은 월입니다.");
          }
      }
    }
  }

}
