/*
 * MyBatis mapper for visitor and page-view statistics. The daily/monthly and per-item methods take
 * a VisitStatisticsRequest as the statement parameter. The last-week methods take no parameter, so
 * their period comes from the mapped statement and not from the caller.
 */
package eco.archivecms.domain.statistics.mapper;

import eco.archivecms.domain.statistics.model.visit.PageViewStatisticsVo;
import eco.archivecms.domain.statistics.model.visit.VisitStatisticsRequest;
import eco.archivecms.domain.statistics.model.visit.VisitStatisticsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface VisitStatisticsMapper {
    // 방문자, 페이지 뷰 일자별/월별 통계
    List<VisitStatisticsVo> selectVisitStatistics(VisitStatisticsRequest vo);
    List<VisitStatisticsVo> selectPageViewStatistics(VisitStatisticsRequest vo);

    // 방문자, 페이지 뷰 주간별 통계
    List<VisitStatisticsVo> selectVisitStatisticsLastWeek();
    List<VisitStatisticsVo> selectPageViewStatisticsLastWeek();

    // 콘텐츠 통계 (페이지뷰 랭킹정보)
    List<PageViewStatisticsVo> selectPageViewStatisticsByItem(VisitStatisticsRequest vo);
    /**
     * Takes the same request type as the full per-item ranking above, so one request object can
     * feed both queries.
     */
    List<PageViewStatisticsVo> selectTop5PageViewStatisticsByItem(VisitStatisticsRequest vo);
    List<PageViewStatisticsVo> selectTop5PageViewStatisticsByItemWeek(VisitStatisticsRequest vo);
}
