/*
 * Builds the detail response for one authority record from an AuthorityDetailVo, adding readable
 * labels for the gender, period and region codes beside the raw codes. Callers create it with of,
 * which starts aliasList empty, and then call addAlias with the alias rows so that each becomes an
 * AliasDto.
 */
package eco.archivecms.domain.contents.model.authority.dto.response;

import eco.archivecms.domain.contents.model.authority.vo.AliasVo;
import eco.archivecms.domain.contents.model.authority.vo.AuthorityDetailVo;
import eco.archivecms.domain.contents.type.RegionType;
import eco.archivecms.domain.contents.type.TimesType;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class AuthorityDetailResponse {
    String athrKey;
    String athrCate;

    String athrName; // 인명 이름

    String athrDateReg;
    String athrNickEng; // 인명_영문성명
    String athrNickChn; // 인명_한자성명

    String athrBirth; // 인명_출생지

    String athrDeath; // 인명_사망지

    String athrTeam; // 인명_단체명

    String athrGender; // 인명_성별

    /**
     * Filled by genderCodeString, not read from the VO.
     */
    String athrGenderStr;

    String athrDetail; // 인명_간력

    String athrInfo; // 인명_부가정보
    String athrTiCate;
    String athrTiCateStr; // 인명_시대구분코드 설명
    String athrSpCate;
    String athrSpCateStr; // 인명_지역구분코드 설명

    String eventTheme;  // 주제어 및 부가정보_사건제목
    String athrEvStart;
    String athrEvEnd;
    String athrEvSite; // 주제어 및 부가정보_장소명
    String athrDateDel;

    List<AliasDto> aliasList;

    /**
     * The 23 constructor arguments must follow field declaration order, since the Lombok all-args
     * constructor takes them that way; each code and its label sit in adjacent slots.
     */
    public static AuthorityDetailResponse of(final AuthorityDetailVo detailVo) {

        String athrTiCateStr = TimesType.convertToDescription(detailVo.athrTiCate());
        String athrSpCateStr = RegionType.convertToDescription(detailVo.athrSpCate());

        return new AuthorityDetailResponse(detailVo.athrKey(),
                detailVo.athrCate(),
                detailVo.athrName(),
                detailVo.athrDateReg(),
                detailVo.athrNickEng(),
                detailVo.athrNickChn(),
                detailVo.athrBirth(),
                detailVo.athrDeath(),
                detailVo.athrTeam(),
                detailVo.athrGender(),
                genderCodeString(detailVo.athrGender()),
                detailVo.athrDetail(),
                detailVo.athrInfo(),
                detailVo.athrTiCate(),
                athrTiCateStr,
                detailVo.athrSpCate(),
                athrSpCateStr,
                detailVo.eventTheme(),
                detailVo.athrEvStart(),
                detailVo.athrEvEnd(),
                detailVo.athrEvSite(),
                detailVo.athrDateDel(),
                new ArrayList<>()
        );
    }

    /**
     * A null or empty list leaves the current aliasList untouched, so a response without aliases
     * keeps the empty list from of rather than null. Otherwise the list is replaced, not appended
     * to, by an unmodifiable list from Stream.toList.
     */
    public void  addAlias(final List<AliasVo> aliasVoList) {
        if (aliasVoList ==null || aliasVoList.isEmpty() ) {
            return;
        }
        this.aliasList = aliasVoList.stream()
                .map(AliasDto::of)
                .toList();
    }

    /**
     * Matching is exact and case-sensitive: "M" gives 남성 and "F" gives 여성, while null, "m" or any
     * other code gives an empty string.
     */
    private static String genderCodeString(final String genderCode) {
        if (genderCode == null) {return "";}
        return switch (genderCode) {
            case "M" -> "남성";
            case "F" -> "여성";
            default -> "";
        };
    }
}
