/*
 * Holds the date conditions shared by the statistics requests and turns them into a yyyy-MM-dd
 * startDate/endDate pair through setDate, which has to run before any query that relies on those
 * two fields. The search type code picks the branch, while tabType and month/year supply the
 * inputs. Today in the Seoul zone anchors the relative ranges.
 */
package eco.archivecms.domain.statistics.model;

import eco.archivecms.global.utils.object.EcoDateUtil;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ComConditionRequest {
    public String tabType; // 데이터 타입 [ 1: 최신(1개월), 3: 3개월(1분기), 직접입력]
    String statisticsSearchTypeCode; // 날짜 검색 서브 조건
    int month;
    int year;
    String startDate;
    String endDate;
    /**
     * Fills startDate and endDate from the other fields. A null or unknown search type code, or
     * the bdt (BYDATES) code, matches neither branch and leaves both dates as the caller set them.
     */
    public void setDate() {
        StatisticsSearchType searchType = StatisticsSearchType.find(this.statisticsSearchTypeCode);
        LocalDate today = EcoDateUtil.getTodayINSeoul();
        if(searchType == StatisticsSearchType.BYDAYS){
            String tabType = this.tabType;
            if("1".equals(tabType)){ // 최신
                this.endDate = EcoDateUtil.toDateStrFromLocalDate(today, "yyyy-MM-dd");
                // minusMonths clamps to the last valid day, so from the 31st of a month that
                // follows a 30-day month the start lands on the 30th.
                LocalDate  startDate = today.minusMonths(1);
                this.startDate = EcoDateUtil.toDateStrFromLocalDate(startDate, "yyyy-MM-dd");
            } else if("3".equals(tabType)){
                this.endDate = EcoDateUtil.toDateStrFromLocalDate(today, "yyyy-MM-dd");
                // Same as tab 1, but reaching three months back, which gives roughly a quarter
                // ending today.
                LocalDate  startDate = today.minusMonths(3);
                this.startDate = EcoDateUtil.toDateStrFromLocalDate(startDate, "yyyy-MM-dd");
            }else{
                // Any other tabType, including null, uses year and month. Both ints default to 0,
                // so an unset month makes LocalDate.of throw DateTimeException, just as month 13
                // would.
                LocalDate  startDate = LocalDate.of(year, month, 1);
                this.startDate = EcoDateUtil.toDateStrFromLocalDate(startDate, "yyyy-MM-dd");
                // lengthOfMonth accounts for leap years, so month 2 ends on day 29 in a leap year
                // and on day 28 otherwise.
                LocalDate  endDate = startDate.withDayOfMonth(startDate.lengthOfMonth());
                this.endDate = EcoDateUtil.toDateStrFromLocalDate(endDate, "yyyy-MM-dd");
            }
        }else if(searchType == StatisticsSearchType.BYMONTHS){
            // BYMONTHS ignores tabType and month and spans the whole year, from day 1 of month 1
            // to day 31 of month 12.
            LocalDate  startDate = LocalDate.of(year, 1, 1);
            this.startDate = EcoDateUtil.toDateStrFromLocalDate(startDate, "yyyy-MM-dd");
            LocalDate  endDate = LocalDate.of(year , 12, 31);
            this.endDate = EcoDateUtil.toDateStrFromLocalDate(endDate, "yyyy-MM-dd");
        }
    }
}
