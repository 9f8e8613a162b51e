-- Run at every start: rows are only added when missing.

-- ==== admin accounts and IP allow list ====
-- ROOT admin: admin / admin1234!
INSERT INTO cms_admin (cms_admin_id, cms_admin_passwd, cms_admin_name, cms_admin_role)
SELECT 'admin', '$2a$10$2xXrbd3w8W07GvXzwdLp5efhX.ruX8xo../L1EFN8G3vpn5WzaI2a', '관리자', 'ROOT' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM cms_admin WHERE cms_admin_id = 'admin');

INSERT INTO cms_allow_ip (ip_addr, active_yn, ip_description)
SELECT '127.0.0.1', 'Y', 'localhost' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM cms_allow_ip WHERE ip_addr = '127.0.0.1');

INSERT INTO cms_allow_ip (ip_addr, active_yn, ip_description)
SELECT '0:0:0:0:0:0:0:1', 'Y', 'localhost (IPv6)' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM cms_allow_ip WHERE ip_addr = '0:0:0:0:0:0:0:1');

-- ==== items ====

-- ==== item sets ====

-- ==== authorities ====

-- ==== trash ====

-- ==== excel uploads ====

-- ==== statistics ====

-- ==== file rename ====
