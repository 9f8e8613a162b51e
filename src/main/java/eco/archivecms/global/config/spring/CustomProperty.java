/*
 * Mutable holder for a single userDomain setting, with Lombok getter, setter and toString.
 */
package eco.archivecms.global.config.spring;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomProperty {
  private String userDomain;
}
