/*
 * Mutable model of one IP entry with flag, description, creator and timestamps; Lombok @Data
 * generates accessors.
 */
package eco.archivecms.domain.admin.model;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Ip {
    Long ipKey;
    String ipAddr;
    LocalDateTime createAt;
    String createBy;
    String activeYn;
    String ipDescription;
    LocalDateTime updateAt;

}
