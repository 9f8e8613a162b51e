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

-- ==== item sets ====

-- ==== authorities ====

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
