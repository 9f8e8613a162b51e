/*
 * MyBatis mapper with two no-argument queries, each returning a list of ItemSummaryResponse rows
 * for dashboard contents.
 */
package eco.archivecms.domain.contents.mapper;

import eco.archivecms.domain.contents.model.item.response.ItemSummaryResponse;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ItemSummaryMapper {
  List<ItemSummaryResponse> getDashboardPopularContentsList();
  List<ItemSummaryResponse> getDashboardLatestContentsList();
}
