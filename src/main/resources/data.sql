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
-- Common codes. Majors (CommCodeMajorType): C01 입수유형, C02 생산자/원소장처 구분, C03 주제 (S00 대분류,
-- others 중분류), C04 자료유형 (= ItemMediaType), C05 저작권, C06 언어.
INSERT INTO cms_common_code (code, major_code, mid_code, sub_code, code_name, sort_order)
SELECT v.* FROM (
  SELECT 'C01M01S00' code, 'C01' major_code, 'M01' mid_code, 'S00' sub_code, '기증' code_name, 10 sort_order
  UNION ALL SELECT 'C01M02S00', 'C01', 'M02', 'S00', '구입', 20
  UNION ALL SELECT 'C01M03S00', 'C01', 'M03', 'S00', '기탁', 30
  UNION ALL SELECT 'C01M04S00', 'C01', 'M04', 'S00', '자체생산', 40
  UNION ALL SELECT 'C02M01S00', 'C02', 'M01', 'S00', '개인', 10
  UNION ALL SELECT 'C02M02S00', 'C02', 'M02', 'S00', '기관', 20
  UNION ALL SELECT 'C02M03S00', 'C02', 'M03', 'S00', '단체', 30
  UNION ALL SELECT 'C03M01S00', 'C03', 'M01', 'S00', '역사', 10
  UNION ALL SELECT 'C03M01S01', 'C03', 'M01', 'S01', '근현대사', 11
  UNION ALL SELECT 'C03M01S02', 'C03', 'M01', 'S02', '인물', 12
  UNION ALL SELECT 'C03M02S00', 'C03', 'M02', 'S00', '문화', 20
  UNION ALL SELECT 'C03M02S01', 'C03', 'M02', 'S01', '예술', 21
  UNION ALL SELECT 'C03M02S02', 'C03', 'M02', 'S02', '생활', 22
  UNION ALL SELECT 'C03M03S00', 'C03', 'M03', 'S00', '과학기술', 30
  UNION ALL SELECT 'C03M03S01', 'C03', 'M03', 'S01', '과학', 31
  UNION ALL SELECT 'C03M03S02', 'C03', 'M03', 'S02', '기술', 32
  UNION ALL SELECT 'C04M01S00', 'C04', 'M01', 'S00', '이미지', 10
  UNION ALL SELECT 'C04M02S00', 'C04', 'M02', 'S00', '텍스트', 20
  UNION ALL SELECT 'C04M03S00', 'C04', 'M03', 'S00', '비디오', 30
  UNION ALL SELECT 'C04M04S00', 'C04', 'M04', 'S00', '오디오', 40
  UNION ALL SELECT 'C04M05S00', 'C04', 'M05', 'S00', '3D', 50
  UNION ALL SELECT 'C05M01S00', 'C05', 'M01', 'S00', '공공누리 제1유형', 10
  UNION ALL SELECT 'C05M02S00', 'C05', 'M02', 'S00', '공공누리 제2유형', 20
  UNION ALL SELECT 'C05M03S00', 'C05', 'M03', 'S00', '공공누리 제3유형', 30
  UNION ALL SELECT 'C05M04S00', 'C05', 'M04', 'S00', '공공누리 제4유형', 40
  UNION ALL SELECT 'C05M05S00', 'C05', 'M05', 'S00', '저작권 보호', 50
  UNION ALL SELECT 'C06M01S00', 'C06', 'M01', 'S00', '한국어', 10
  UNION ALL SELECT 'C06M02S00', 'C06', 'M02', 'S00', '영어', 20
  UNION ALL SELECT 'C06M03S00', 'C06', 'M03', 'S00', '일본어', 30
  UNION ALL SELECT 'C06M04S00', 'C06', 'M04', 'S00', '중국어', 40
  UNION ALL SELECT 'C06M05S00', 'C06', 'M05', 'S00', '기타', 50
) v WHERE NOT EXISTS (SELECT 1 FROM cms_common_code c WHERE c.code = v.code);

-- Item forms, the codes of the ResourceType enum.
INSERT INTO cms_item_resource_type (rs_type_code, rs_descript_name, sort_order)
SELECT v.* FROM (
  SELECT 'RT01' rs_type_code, '도서' rs_descript_name, 1 sort_order
  UNION ALL SELECT 'RT02', '문서', 2
  UNION ALL SELECT 'RT03', '연속간행물', 3
  UNION ALL SELECT 'RT04', '사진', 4
  UNION ALL SELECT 'RT05', '영상', 5
  UNION ALL SELECT 'RT06', '음원', 6
  UNION ALL SELECT 'RT07', '악보', 7
  UNION ALL SELECT 'RT08', '박물', 8
) v WHERE NOT EXISTS (SELECT 1 FROM cms_item_resource_type t WHERE t.rs_type_code = v.rs_type_code);

-- ==== item sets ====
-- The library-archive collection (COAC*): library series (SEAC*) are made under it.
INSERT INTO cms_set_collection (archive_set_code, archive_set_name, event_theme, service_open_yn, create_at)
SELECT 'COAC000001', '도서관 아카이브', 'C03M02S01', 'N', '2024-01-01 00:00:00' FROM DUAL
WHERE NOT EXISTS (SELECT 1 FROM cms_set_collection WHERE archive_set_code = 'COAC000001');

-- ==== authorities ====

-- ==== trash ====

-- ==== excel uploads ====

-- ==== statistics ====

-- ==== file rename ====
