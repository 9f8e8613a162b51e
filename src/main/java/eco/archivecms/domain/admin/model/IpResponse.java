/*
 * Getter-only view of an Ip, created through the Lombok builder, so callers cannot change it.
 */
package eco.archivecms.domain.admin.model;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter

public class IpResponse {
    Long ipKey;
    String ipAddr;
    LocalDateTime createAt;
    String createBy;
    String activeYn;
    String ipDescription;
    LocalDateTime updateAt;

    /**
     * Copies all seven Ip fields unchanged, reusing the same LocalDateTime objects, which are
     * immutable; passing null throws NullPointerException.
     */
    public static IpResponse of(Ip ip) {

        return IpResponse.builder()
                .ipKey(ip.getIpKey())
                .ipAddr(ip.getIpAddr())
                .createAt(ip.getCreateAt())
                .createBy(ip.getCreateBy())
                .activeYn(ip.getActiveYn())
                .ipDescription(ip.getIpDescription())
                .updateAt(ip.getUpdateAt())
                .build();
    }
}
