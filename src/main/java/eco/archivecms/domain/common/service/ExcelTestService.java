package eco.archivecms.domain.common.service;

import org.springframework.stereotype.Service;

/**
 * 엑셀 테스트용 (주입만 되고 호출되지 않는다)
 */
@Service
public class ExcelTestService {
}
