-- Schema and initial rows of the application (MariaDB / MySQL).
-- Batches end with a line that reads GO; the installer and the tests run it the same way.

-- ---------------------------------------------------------------- framework

-- sequence counters (SequenceServiceSqlImpl)
CREATE TABLE sys_sequence (
  seq_name VARCHAR(100) NOT NULL,
  seq_num INT NOT NULL DEFAULT 0,
  seq_date DATETIME NULL,
  PRIMARY KEY (seq_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4
GO

-- extension properties of a record (ExtPropsDAOImpl)
CREATE TABLE sys_property (
  property_name VARCHAR(100) NOT NULL,
  property_value VARCHAR(2000) NULL,
  refer_pkno VARCHAR(50) NOT NULL,
  reftype_code VARCHAR(50) NOT NULL,
  PRIMARY KEY (refer_pkno, reftype_code, property_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4
GO

-- plain parameters (ParameterServiceSqlImpl)
CREATE TABLE sys_parameter (
  param_key VARCHAR(100) NOT NULL,
  param_value VARCHAR(1000) NULL,
  PRIMARY KEY (param_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4
GO

-- type parameters (ParameterServiceSqlImpl, TypeParameter)
CREATE TABLE sys_type_parameter (
  master_type VARCHAR(50) NOT NULL,
  type_code VARCHAR(50) NOT NULL,
  type_value VARCHAR(200) NULL,
  type_value_en VARCHAR(200) NULL,
  type_desc VARCHAR(500) NULL,
  type_desc_en VARCHAR(500) NULL,
  is_sys_flag CHAR(1) NOT NULL DEFAULT 'N',
  PRIMARY KEY (master_type, type_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4
GO

INSERT INTO sys_parameter (param_key, param_value) VALUES ('init-password', '123456')
GO

-- ---------------------------------------------------------------- security
