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
create table sec_department (
  department_pkno varchar(32) not null,
  department_name varchar(100) not null,
  parent_pkno varchar(32) not null,
  department_level int not null,
  issys_flag char(1) not null default 'N',
  primary key (department_pkno)
) default charset=utf8mb4
GO
create table sec_user (
  user_pkno varchar(32) not null,
  account varchar(50) not null,
  user_name varchar(50),
  user_password varchar(40),
  department_pkno varchar(32) not null,
  email varchar(100),
  birthday date,
  issys_flag char(1) not null default 'N',
  primary key (user_pkno)
) default charset=utf8mb4
GO
create table sec_role (
  role_code varchar(10) not null,
  role_name varchar(50) not null,
  role_name_en varchar(50),
  issys_flag char(1) not null default 'N',
  primary key (role_code)
) default charset=utf8mb4
GO
create table sec_permission (
  permission_code varchar(50) not null,
  permission_name varchar(100),
  primary key (permission_code)
) default charset=utf8mb4
GO
create table sec_role_permission (
  role_code varchar(10) not null,
  permission_code varchar(50) not null,
  primary key (role_code, permission_code)
) default charset=utf8mb4
GO
-- isvalid_flag 'N': the permission was taken back from the user
create table sec_user_permission (
  user_pkno varchar(32) not null,
  role_code varchar(10) not null,
  permission_code varchar(50) not null,
  isvalid_flag char(1) not null default 'Y',
  primary key (user_pkno, role_code, permission_code)
) default charset=utf8mb4
GO
create table sec_resource_user (
  user_pkno varchar(32) not null,
  permission_code varchar(50) not null,
  resource_pkno varchar(50) not null,
  primary key (user_pkno, permission_code, resource_pkno)
) default charset=utf8mb4
GO
-- isrecursive_flag 'Y': the grant holds for every sub-department too
create table sec_resource_department (
  department_pkno varchar(32) not null,
  permission_code varchar(50) not null,
  resource_pkno varchar(50) not null,
  isrecursive_flag char(1) not null default 'N',
  primary key (department_pkno, permission_code, resource_pkno)
) default charset=utf8mb4
GO
-- root department "0"; super user "0": account admin, password admin (SHA-1 hex as CryptUtils stores it)
insert into sec_department values ('0', '总部', '-1', 1, 'Y')
GO
insert into sec_user values ('0', 'admin', '超级管理员', 'd033e22ae348aeb5660fc2140aec35850c4da997', '0', null, null, 'Y')
GO
insert into sec_permission values ('userManage', '用户管理'), ('userAccredit', '用户授权'), ('parameterManage', '参数管理')
GO
-- new role codes come from the sequence "roleCode", which starts at 0000000001
insert into sec_role values ('0000000000', '系统管理员', 'Administrator', 'Y')
GO
insert into sec_role_permission values ('0000000000', 'userManage'), ('0000000000', 'userAccredit'), ('0000000000', 'parameterManage')
GO
