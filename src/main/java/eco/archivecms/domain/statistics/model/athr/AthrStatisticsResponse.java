/*
 * Response row built from an AthrStatisticsVo by the of factory. It copies the dates and count
 * unchanged and turns the two-letter type code into its Korean label via convertTypeCode.
 */
package eco.archivecms.domain.statistics.model.athr;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AthrStatisticsResponse {
    private String createDate;  // 그룹핑 날짜
    private String type;        // 이름, 시대, 사건, 공간 표랍
    private String startDate;   // 카운트 시작기간
    private String endDate;     // 카운트 끝나는 기간
    private Long cnt;

    /**
     * cnt is a primitive long in the value object, so boxing it into Long here never gives null.
     */
    public static AthrStatisticsResponse of(AthrStatisticsVo vo) {
        AthrStatisticsResponse res = new AthrStatisticsResponse();
        res.setCreateDate(vo.getCreateDate());
        res.setType(convertTypeCode(vo.getType()));
        res.setCnt(vo.getCnt());
        res.setStartDate(vo.getStartDate());
        res.setEndDate(vo.getEndDate());
        return res;
    }
    /**
     * Unknown codes pass through unchanged and null stays null, so an unexpected code still
     * reaches the caller as it is instead of being dropped.
     */
    private static String convertTypeCode(String typeCode) {
        if (typeCode == null)
            return null;

        switch (typeCode) {
            case "NM": return "이름";
            case "EV": return "사건";
            case "SP": return "공간";
            case "TI": return "시대";
            default: return typeCode;
        }
    }
}
