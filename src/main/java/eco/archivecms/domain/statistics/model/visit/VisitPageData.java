/*
 * One date bucket in visit statistics. init copies the date from a CountByDate, zeroes both counts
 * and builds a display label. isSameDate matches the bucket against a VisitStatisticsVo row, and
 * isOldDataThan orders buckets by date.
 */
package eco.archivecms.domain.statistics.model.visit;

import eco.archivecms.domain.statistics.model.StatisticsSearchType;
import eco.archivecms.global.utils.object.EcoStringUtil;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Getter
@Setter
public class VisitPageData {
    private long year;
    private long month;
    private long day;
    private String displayDate;
    private long visitCount;
    private long pageViewCount;

    /**
     * Overloads the Lombok setter with a search type, and Lombok's NonNull makes a null type
     * throw. BYMONTHS gives the zero-padded month plus the Korean month suffix, so month 3 gives
     * 03월. Any other type gives year-month-day with month and day padded.
     */
    public void setDisplayDate(@NonNull StatisticsSearchType searchType){
        if(StatisticsSearchType.BYMONTHS == searchType){
            this.displayDate = EcoStringUtil.LpadZero(String.valueOf(this.month), 2) + "월";
        }else{
            this.displayDate = this.year + "-" + EcoStringUtil.LpadZero(String.valueOf(this.month), 2) + "-" + EcoStringUtil.LpadZero(String.valueOf(this.day), 2);
        }
    }

    /**
     * The date fields must be assigned before setDisplayDate runs, because the label is built from
     * them. Returns this for chaining.
     */
    public VisitPageData init(CountByDate countByDate, @NonNull StatisticsSearchType searchType){
        this.year = countByDate.getYear();
        this.month = countByDate.getMonth();
        this.day = countByDate.getDay();
        this.visitCount = 0L;
        this.pageViewCount = 0L;
        this.setDisplayDate(searchType);
        return this;
    }

    /**
     * Compares year, then month, then day, so equal dates return false.
     */
    public boolean isOldDataThan(VisitPageData other){
        if(this.year != other.year) return this.year < other.year;
        if(this.month != other.month) return this.month < other.month;
        return this.day < other.day;
    }

    /**
     * Matches on all three date parts only; the cnt of vo is ignored.
     */
    public boolean isSameDate(VisitStatisticsVo vo){
        return this.year == vo.getVisitYear() && this.month == vo.getVisitMonth() && this.day == vo.getVisitDay();
    }
}
