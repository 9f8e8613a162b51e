/*
 * Mutable hero record with a builder whose @Singular abilities field accepts one entry per call.
 */
package eco.archivecms.domain.example.model;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

@Getter
@Setter
@Builder
public class HeroVo {
    private String name;
    private String alias;

    @Singular
    private List<String> abilities;

}
