/*
 * Trims a client IP and checks it against active allow-list entries.
 */
package eco.archivecms.global.config.security.service;

import eco.archivecms.global.config.security.mapper.IpAllowMapper;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class IpAllowListService {

    private final IpAllowMapper ipAllowMapper;

    public boolean isAllowed(String ip) {
        // Null or blank input is refused without a query.
        if (ip == null || ip.isBlank()) return false;
        // Any count other than 1, including 0 or 2, returns false.
        return ipAllowMapper.existsActiveIp(normalize(ip)) == 1;
    }

    private String normalize(String ip) {
        return ip.trim();
    }

}
