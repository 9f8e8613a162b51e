-- Run at every start (spring.sql.init.mode=always): every statement is idempotent.

-- ==== admin accounts and IP allow list ====
CREATE TABLE IF NOT EXISTS cms_admin (
  cms_admin_key    BIGINT AUTO_INCREMENT PRIMARY KEY,
  site_code        VARCHAR(20),
  cms_admin_id     VARCHAR(50)  NOT NULL UNIQUE,
  cms_admin_passwd VARCHAR(100) NOT NULL,
  cms_admin_name   VARCHAR(50),
  cms_admin_role   VARCHAR(10)  NOT NULL,
  login_date       DATETIME,
  login_count      INT          NOT NULL DEFAULT 0,
  create_at        DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  update_at        DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cms_allow_ip (
  ip_key         BIGINT AUTO_INCREMENT PRIMARY KEY,
  ip_addr        VARCHAR(50) NOT NULL,
  active_yn      CHAR(1)     NOT NULL DEFAULT 'Y',
  create_by      VARCHAR(50),
  ip_description VARCHAR(200),
  create_at      DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP,
  update_at      DATETIME
) DEFAULT CHARSET = utf8mb4;

-- ==== items ====
-- Common codes: code = major (CommCodeMajorType) + mid + sub, e.g. C03M01S01. A topic (C03) with
-- sub S00 is a large class (L), with another sub a middle class (M) of the L with the same mid.
CREATE TABLE IF NOT EXISTS cms_common_code (
  code       VARCHAR(20)  PRIMARY KEY,
  major_code VARCHAR(10)  NOT NULL,
  mid_code   VARCHAR(10)  NOT NULL,
  sub_code   VARCHAR(10)  NOT NULL,
  code_name  VARCHAR(100) NOT NULL,
  sort_order INT          NOT NULL DEFAULT 0,
  use_yn     CHAR(1)      NOT NULL DEFAULT 'Y',
  INDEX idx_cms_common_code_major (major_code, mid_code)
) DEFAULT CHARSET = utf8mb4;

-- Item forms (형태); the codes are those of the ResourceType enum.
CREATE TABLE IF NOT EXISTS cms_item_resource_type (
  rs_type_code     VARCHAR(20)  PRIMARY KEY,
  rs_descript_name VARCHAR(100) NOT NULL,
  sort_order       INT          NOT NULL DEFAULT 0,
  use_yn           CHAR(1)      NOT NULL DEFAULT 'Y'
) DEFAULT CHARSET = utf8mb4;

-- Identify codes: IdentifyPrefix + 8 digits (CommonMapper.getNextArchiveIdentifyCode).
CREATE SEQUENCE IF NOT EXISTS cms_identify_seq_co START WITH 1 INCREMENT BY 1 NOCACHE;
CREATE SEQUENCE IF NOT EXISTS cms_identify_seq_se START WITH 1 INCREMENT BY 1 NOCACHE;
CREATE SEQUENCE IF NOT EXISTS cms_identify_seq_fi START WITH 1 INCREMENT BY 1 NOCACHE;
CREATE SEQUENCE IF NOT EXISTS cms_identify_seq_it START WITH 1 INCREMENT BY 1 NOCACHE;

-- Item sets (grown by the item-set area): use_state 'Y' in use, 'D' in the trash (del_date, and
-- trash_creator / trash_location for the trash list). A set moved to the trash keeps its own parent;
-- its children are detached: parent NULL and restore_code = the trashed code (files under a trashed
-- series, series under a trashed collection; the items of a trashed file go to cms_set_item_restore).
-- Library archive: collections COAC*, their series SEAC* (cms_lib_archive_seq_se), the files of a
-- SEAC series carry a library type (archive_set_lib_code / _name, code from cms_lib_archive_seq_lib).
CREATE TABLE IF NOT EXISTS cms_set_collection (
  archive_set_code    VARCHAR(20)  PRIMARY KEY,
  archive_set_name    VARCHAR(200) NOT NULL,
  event_theme         VARCHAR(20),
  thumnail_file_name  VARCHAR(255),
  thumnail_file_uuid  VARCHAR(100),
  thumnail_file_ext   VARCHAR(20),
  archive_create_miss VARCHAR(200),
  archive_describe    MEDIUMTEXT,
  service_open_yn     CHAR(1)      NOT NULL DEFAULT 'Y',
  create_at           DATETIME,
  copyright_type      VARCHAR(20),
  use_state           CHAR(1)      NOT NULL DEFAULT 'Y',
  del_date            DATETIME,
  trash_creator       VARCHAR(200),
  trash_location      VARCHAR(200),
  db_create_date      DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  db_update_date      DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cms_set_series (
  archive_set_code    VARCHAR(20)  PRIMARY KEY,
  archive_set_name    VARCHAR(200) NOT NULL,
  archive_set_parent  VARCHAR(20),
  restore_code        VARCHAR(20),
  event_theme         VARCHAR(20),
  thumnail_file_name  VARCHAR(255),
  thumnail_file_uuid  VARCHAR(100),
  thumnail_file_ext   VARCHAR(20),
  archive_create_miss VARCHAR(200),
  archive_describe    MEDIUMTEXT,
  service_open_yn     CHAR(1)      NOT NULL DEFAULT 'Y',
  create_at           DATETIME,
  copyright_type      VARCHAR(20),
  use_state           CHAR(1)      NOT NULL DEFAULT 'Y',
  del_date            DATETIME,
  trash_creator       VARCHAR(200),
  trash_location      VARCHAR(200),
  db_create_date      DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  db_update_date      DATETIME,
  INDEX idx_cms_set_series_parent (archive_set_parent),
  INDEX idx_cms_set_series_restore (restore_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cms_set_file (
  archive_set_code     VARCHAR(20)  PRIMARY KEY,
  archive_set_name     VARCHAR(200) NOT NULL,
  archive_set_parent   VARCHAR(20),
  restore_code         VARCHAR(20),
  archive_set_lib_code VARCHAR(20),
  archive_set_lib_name VARCHAR(200),
  event_theme          VARCHAR(20),
  thumnail_file_name   VARCHAR(255),
  thumnail_file_uuid   VARCHAR(100),
  thumnail_file_ext    VARCHAR(20),
  archive_create_miss  VARCHAR(200),
  archive_describe     MEDIUMTEXT,
  service_open_yn      CHAR(1)      NOT NULL DEFAULT 'Y',
  create_at            DATETIME,
  copyright_type       VARCHAR(20),
  use_state            CHAR(1)      NOT NULL DEFAULT 'Y',
  del_date             DATETIME,
  trash_creator        VARCHAR(200),
  trash_location       VARCHAR(200),
  db_create_date       DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  db_update_date       DATETIME,
  INDEX idx_cms_set_file_parent (archive_set_parent),
  INDEX idx_cms_set_file_restore (restore_code)
) DEFAULT CHARSET = utf8mb4;

-- Authorities (AuthorityMapper): key = AuthorityTypePrefix (NM, EV, SP, TI) + 9 digits; athr_cate the
-- prefix. use_state 'Y' in use, 'D' in the trash (athr_date_del set). athr_sp_cate a RegionType
-- (PL1-PL3), athr_ti_cate a TimesType (TT, DT); dates of birth, death and events as yyyy-MM-dd text.
CREATE TABLE IF NOT EXISTS cms_authority (
  athr_key      VARCHAR(11)  PRIMARY KEY,
  athr_cate     VARCHAR(2)   NOT NULL,
  athr_name     VARCHAR(100) NOT NULL,
  athr_nick_eng VARCHAR(300),
  athr_nick_chn VARCHAR(300),
  athr_birth    VARCHAR(20),
  athr_death    VARCHAR(20),
  athr_team     VARCHAR(300),
  athr_gender   VARCHAR(1),
  athr_detail   TEXT,
  athr_info     TEXT,
  athr_ti_cate  VARCHAR(3),
  athr_sp_cate  VARCHAR(3),
  event_theme   VARCHAR(20),
  athr_ev_start VARCHAR(20),
  athr_ev_end   VARCHAR(20),
  athr_ev_site  VARCHAR(200),
  use_state     CHAR(1)      NOT NULL DEFAULT 'Y',
  athr_date_reg DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  athr_date_del DATETIME,
  INDEX idx_cms_authority_cate (athr_cate, use_state)
) DEFAULT CHARSET = utf8mb4;

-- Items: use_state 'Y' in use, 'D' in the trash (del_date set).
CREATE TABLE IF NOT EXISTS cms_item (
  archive_item_code   VARCHAR(20)  PRIMARY KEY,
  archive_item_name   VARCHAR(200) NOT NULL,
  archive_describe    MEDIUMTEXT,
  short_content       MEDIUMTEXT,
  media_url           VARCHAR(1000),
  acquisition_type    VARCHAR(20),
  format_type         VARCHAR(20),
  material_type       VARCHAR(20),
  event_theme         VARCHAR(200),
  copyright_type      VARCHAR(20),
  language_code       VARCHAR(20),
  item_location       VARCHAR(200),
  generation          VARCHAR(200),
  service_open_yn     CHAR(1)      NOT NULL DEFAULT 'N',
  original_yn         CHAR(1),
  original_provide_yn CHAR(1),
  original_url        VARCHAR(1000),
  thumbnail_file_name VARCHAR(255),
  thumbnail_file_ext  VARCHAR(20),
  thumbnail_file_uuid VARCHAR(100),
  use_state           CHAR(1)      NOT NULL DEFAULT 'Y',
  create_at           DATETIME,
  archive_create_at   DATETIME,
  temp_no             BIGINT,
  is_lib_archive      CHAR(1)      NOT NULL DEFAULT 'N',
  del_date            DATETIME,
  db_create_date      DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  db_update_date      DATETIME,
  INDEX idx_cms_item_temp_no (temp_no)
) DEFAULT CHARSET = utf8mb4;

-- Item to file (item set FI code) links.
CREATE TABLE IF NOT EXISTS cms_item_parent (
  idx                   BIGINT AUTO_INCREMENT PRIMARY KEY,
  archive_item_code     VARCHAR(20) NOT NULL,
  archive_identify_code VARCHAR(20) NOT NULL,
  db_create_date        DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP,
  INDEX idx_cms_item_parent_item (archive_item_code),
  INDEX idx_cms_item_parent_code (archive_identify_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cms_item_describe_element (
  archive_item_code     VARCHAR(20) PRIMARY KEY,
  isbn                  VARCHAR(100),
  docs_number           VARCHAR(100),
  size_info             VARCHAR(100),
  quality_material      VARCHAR(100),
  score_info            VARCHAR(100),
  page_info             VARCHAR(100),
  issue_date            VARCHAR(100),
  issue_place           VARCHAR(100),
  publisher             VARCHAR(100),
  publication_cycle     VARCHAR(100),
  detailed_form         VARCHAR(100),
  major_character       VARCHAR(100),
  photographer          VARCHAR(100),
  filming_location      VARCHAR(100),
  quantity              VARCHAR(100),
  play_time             VARCHAR(100),
  resolution            VARCHAR(100),
  reference_url         VARCHAR(300),
  reference_description VARCHAR(300)
) DEFAULT CHARSET = utf8mb4;

-- Keywords of an identify code (items; item sets may keep theirs here too).
CREATE TABLE IF NOT EXISTS cms_archive_keyword (
  keyword_key           BIGINT AUTO_INCREMENT PRIMARY KEY,
  archive_identify_code VARCHAR(20) NOT NULL,
  keyword               VARCHAR(50) NOT NULL,
  db_create_date        DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP,
  INDEX idx_cms_archive_keyword_code (archive_identify_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cms_item_subtitle (
  idx               BIGINT AUTO_INCREMENT PRIMARY KEY,
  archive_item_code VARCHAR(20)  NOT NULL,
  sub_topic         VARCHAR(200) NOT NULL,
  INDEX idx_cms_item_subtitle_item (archive_item_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cms_item_creators (
  idx                 BIGINT AUTO_INCREMENT PRIMARY KEY,
  archive_item_code   VARCHAR(20) NOT NULL,
  creator_type_code   VARCHAR(20) NOT NULL,
  creator_detail_name VARCHAR(200),
  INDEX idx_cms_item_creators_item (archive_item_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cms_item_origin_location (
  idx                         BIGINT AUTO_INCREMENT PRIMARY KEY,
  archive_item_code           VARCHAR(20) NOT NULL,
  storage_location_code       VARCHAR(20) NOT NULL,
  origin_location_detail_name VARCHAR(200),
  INDEX idx_cms_item_origin_location_item (archive_item_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cms_item_authority (
  idx               BIGINT AUTO_INCREMENT PRIMARY KEY,
  archive_item_code VARCHAR(20) NOT NULL,
  athr_key          VARCHAR(11) NOT NULL,
  INDEX idx_cms_item_authority_item (archive_item_code),
  INDEX idx_cms_item_authority_key (athr_key)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cms_item_source (
  idx               BIGINT AUTO_INCREMENT PRIMARY KEY,
  archive_item_code VARCHAR(20)  NOT NULL,
  item_source_name  VARCHAR(150) NOT NULL,
  item_source_url   VARCHAR(300),
  INDEX idx_cms_item_source_item (archive_item_code)
) DEFAULT CHARSET = utf8mb4;

-- Attached files of an item; stored as file.upload.path/piece/save_uuid.file_ext.
CREATE TABLE IF NOT EXISTS cms_item_piece (
  idx                BIGINT AUTO_INCREMENT PRIMARY KEY,
  archive_item_code  VARCHAR(20)  NOT NULL,
  file_original_name VARCHAR(255),
  file_ext           VARCHAR(20),
  mime_type          VARCHAR(100),
  save_uuid          VARCHAR(100),
  file_size          BIGINT,
  file_order         INT,
  service_open_yn    CHAR(1)      NOT NULL DEFAULT 'Y',
  db_create_date     DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  db_update_date     DATETIME,
  INDEX idx_cms_item_piece_item (archive_item_code)
) DEFAULT CHARSET = utf8mb4;

-- Log of hard deletes (TrashMapper.insertTrashDeleteLogV2): items here, item sets and authorities
-- from the trash.
CREATE TABLE IF NOT EXISTS cms_trash_delete_log (
  delete_log_key BIGINT AUTO_INCREMENT PRIMARY KEY,
  delete_type    VARCHAR(10)  NOT NULL,
  delete_code    VARCHAR(20)  NOT NULL,
  delete_title   VARCHAR(200),
  admin_id       VARCHAR(50),
  ip             VARCHAR(50),
  create_at      DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

-- ==== item sets ====
-- Items detached from a file moved to the trash (their cms_item_parent rows are removed):
-- restore_code = the trashed file, to link them again on restore.
CREATE TABLE IF NOT EXISTS cms_set_item_restore (
  archive_item_code VARCHAR(20) NOT NULL,
  restore_code      VARCHAR(20) NOT NULL,
  db_create_date    DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (archive_item_code, restore_code),
  INDEX idx_cms_set_item_restore_code (restore_code)
) DEFAULT CHARSET = utf8mb4;

-- Library archive codes: series SEAC + 6 digits, library types LIB + 7 digits.
CREATE SEQUENCE IF NOT EXISTS cms_lib_archive_seq_se START WITH 1 INCREMENT BY 1 NOCACHE;
CREATE SEQUENCE IF NOT EXISTS cms_lib_archive_seq_lib START WITH 1 INCREMENT BY 1 NOCACHE;

-- All sets in one source, read as itemSetView (ItemSetSortColumn: IDENTIFY_CODE, DEPTH, TITLE,
-- CREATE_DATE, DB_CREATE_DATE, del_date, SERVICE_OPEN_YN). depth CO / SE / FI.
CREATE OR REPLACE VIEW cms_set_view AS
SELECT archive_set_code AS identify_code, 'CO' AS depth, archive_set_name AS title,
       CAST(NULL AS CHAR(20)) AS parent_code, CAST(NULL AS CHAR(20)) AS restore_code, event_theme, copyright_type,
       create_at AS create_date, db_create_date, del_date, service_open_yn, use_state, trash_creator, trash_location
FROM cms_set_collection
UNION ALL
SELECT archive_set_code, 'SE', archive_set_name, archive_set_parent, restore_code, event_theme, copyright_type,
       create_at, db_create_date, del_date, service_open_yn, use_state, trash_creator, trash_location
FROM cms_set_series
UNION ALL
SELECT archive_set_code, 'FI', archive_set_name, archive_set_parent, restore_code, event_theme, copyright_type,
       create_at, db_create_date, del_date, service_open_yn, use_state, trash_creator, trash_location
FROM cms_set_file;

-- The items below each set: set_code = the file, its series or its collection (sets in use only;
-- the item's own state is left to the reader).
CREATE OR REPLACE VIEW cms_set_item_link AS
SELECT p.archive_identify_code AS set_code, p.archive_item_code
FROM cms_item_parent p
UNION ALL
SELECT f.archive_set_parent, p.archive_item_code
FROM cms_item_parent p JOIN cms_set_file f ON f.archive_set_code = p.archive_identify_code AND f.use_state = 'Y'
WHERE f.archive_set_parent IS NOT NULL
UNION ALL
SELECT s.archive_set_parent, p.archive_item_code
FROM cms_item_parent p JOIN cms_set_file f ON f.archive_set_code = p.archive_identify_code AND f.use_state = 'Y'
JOIN cms_set_series s ON s.archive_set_code = f.archive_set_parent AND s.use_state = 'Y'
WHERE s.archive_set_parent IS NOT NULL;

-- ==== authorities ====
-- Aliases (비채택어) of a name authority (NM).
CREATE TABLE IF NOT EXISTS cms_authority_alias (
  athr_alias_key  BIGINT AUTO_INCREMENT PRIMARY KEY,
  athr_key        VARCHAR(11)  NOT NULL,
  athr_alias_name VARCHAR(100) NOT NULL,
  athr_alias_eng  VARCHAR(100),
  athr_alias_chn  VARCHAR(100),
  INDEX idx_cms_authority_alias_key (athr_key)
) DEFAULT CHARSET = utf8mb4;

-- Key numbers per AuthorityTypePrefix (AuthorityMapper.getNextAuthorityKey).
CREATE SEQUENCE IF NOT EXISTS cms_authority_seq_nm START WITH 1 INCREMENT BY 1 NOCACHE;
CREATE SEQUENCE IF NOT EXISTS cms_authority_seq_ev START WITH 1 INCREMENT BY 1 NOCACHE;
CREATE SEQUENCE IF NOT EXISTS cms_authority_seq_sp START WITH 1 INCREMENT BY 1 NOCACHE;
CREATE SEQUENCE IF NOT EXISTS cms_authority_seq_ti START WITH 1 INCREMENT BY 1 NOCACHE;

-- ==== trash ====

-- ==== excel uploads ====

-- ==== statistics ====
-- Visit log: one row per page hit, written by the public site (this program only reads it).
-- Visits = distinct session_id per day, page views = rows; item_code is empty for non-item pages.
CREATE TABLE IF NOT EXISTS cms_visit_log (
  visit_log_key  BIGINT AUTO_INCREMENT PRIMARY KEY,
  site_type_code VARCHAR(20)  NOT NULL,
  session_id     VARCHAR(100) NOT NULL,
  item_code      VARCHAR(50),
  visit_date     DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
  INDEX idx_cms_visit_log_date (visit_date)
) DEFAULT CHARSET = utf8mb4;

-- ==== file rename ====
