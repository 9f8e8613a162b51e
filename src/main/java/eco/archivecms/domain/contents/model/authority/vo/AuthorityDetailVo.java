/*
 * Immutable detail record for one authority entry, with twenty string fields. Birth, death, event
 * and deletion dates therefore stay as text, and any parsing happens outside this record.
 */
package eco.archivecms.domain.contents.model.authority.vo;

public record AuthorityDetailVo(
    String rnum,
    String athrKey,
    String athrCate,
    String athrName,
    String athrDateReg,
    String athrNickEng,
    String athrNickChn,
    String athrBirth,
    String athrDeath,
    String athrTeam,
    String athrGender,
    String athrDetail,
    String athrInfo,
    String athrTiCate,
    String athrSpCate,
    String eventTheme,
    String athrEvStart,
    String athrEvEnd,
    String athrEvSite,
    String athrDateDel
) {}
