/*
 * MyBatis mapper for the item and Athr statistics queries. MyBatis binds each method to a mapped
 * statement of the same name and passes it a request that extends ComConditionRequest, so its
 * startDate and endDate can be filled by setDate first. The rows come back as value objects, which
 * the response and Excel classes then copy from.
 */
package eco.archivecms.domain.statistics.mapper;

import eco.archivecms.domain.statistics.model.ComConditionRequest;
import eco.archivecms.domain.statistics.model.athr.AthrStatisticsRequest;
import eco.archivecms.domain.statistics.model.athr.AthrStatisticsVo;
import eco.archivecms.domain.statistics.model.item.ItemStatisticsRequest;
import eco.archivecms.domain.statistics.model.item.ItemStatisticsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ItemStatisticsMapper {
    /**
     * Takes and returns the shared condition type itself, so any values the statement returns land
     * in the same fields the request uses.
     */
    List<ComConditionRequest> getBdtDate(ComConditionRequest request);
    List<ItemStatisticsVo> itemCountStatistics(ItemStatisticsRequest request);
    List<ItemStatisticsVo> itemTypeStatistics(ItemStatisticsRequest request);
    List<ItemStatisticsVo> itemFormStatistics(ItemStatisticsRequest request);

    List<AthrStatisticsVo> athrCountStatistics(AthrStatisticsRequest request);
    List<AthrStatisticsVo> athrTypeStatistics(AthrStatisticsRequest request);
}
