package eco.archivecms.domain.contents.model.itemset.response;

/**
 * 하위 항목 정보 (ItemSetListDetailResponseDto.itemSetChildList, 채워지지 않는다)
 */
public class ChildInfoDto {
}
