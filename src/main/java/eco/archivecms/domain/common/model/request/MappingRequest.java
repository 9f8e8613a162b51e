package eco.archivecms.domain.common.model.request;

import lombok.NoArgsConstructor;

/**
 * 파일 매핑 요청 (값은 읽지 않는다)
 */
@NoArgsConstructor
public class MappingRequest {
}
