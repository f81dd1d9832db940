-- Schema and initial rows of the application (SQL Server), the same as db_mysql_for_install.sql.
-- Batches end with a line that reads GO; the installer sends each batch as one statement.

-- ---------------------------------------------------------------- framework

-- sequence counters (SequenceServiceSqlImpl)
CREATE TABLE sys_sequence (
  seq_name VARCHAR(100) NOT NULL,
  seq_num INT NOT NULL DEFAULT 0,
  seq_date DATETIME NULL,
  PRIMARY KEY (seq_name)
)
GO

-- extension properties of a record (ExtPropsDAOImpl)
CREATE TABLE sys_property (
  property_name VARCHAR(100) NOT NULL,
  property_value NVARCHAR(2000) NULL,
  refer_pkno VARCHAR(50) NOT NULL,
  reftype_code VARCHAR(50) NOT NULL,
  PRIMARY KEY (refer_pkno, reftype_code, property_name)
)
GO

-- plain parameters (ParameterServiceSqlImpl)
CREATE TABLE sys_parameter (
  param_key VARCHAR(100) NOT NULL,
  param_value NVARCHAR(1000) NULL,
  PRIMARY KEY (param_key)
)
GO

-- type parameters (ParameterServiceSqlImpl, TypeParameter)
CREATE TABLE sys_type_parameter (
  master_type VARCHAR(50) NOT NULL,
  type_code VARCHAR(50) NOT NULL,
  type_value NVARCHAR(200) NULL,
  type_value_en VARCHAR(200) NULL,
  type_desc NVARCHAR(500) NULL,
  type_desc_en VARCHAR(500) NULL,
  is_sys_flag CHAR(1) NOT NULL DEFAULT 'N',
  PRIMARY KEY (master_type, type_code)
)
GO

INSERT INTO sys_parameter (param_key, param_value) VALUES ('init-password', '123456')
GO

-- ---------------------------------------------------------------- security
create table sec_department (
  department_pkno varchar(32) not null,
  department_name nvarchar(100) not null,
  parent_pkno varchar(32) not null,
  department_level int not null,
  issys_flag char(1) not null default 'N',
  primary key (department_pkno)
)
GO
create table sec_user (
  user_pkno varchar(32) not null,
  account varchar(50) not null,
  user_name nvarchar(50) null,
  user_password varchar(40) null,
  department_pkno varchar(32) not null,
  email varchar(100) null,
  birthday datetime null,
  issys_flag char(1) not null default 'N',
  primary key (user_pkno)
)
GO
create table sec_role (
  role_code varchar(10) not null,
  role_name nvarchar(50) not null,
  role_name_en varchar(50) null,
  issys_flag char(1) not null default 'N',
  primary key (role_code)
)
GO
create table sec_permission (
  permission_code varchar(50) not null,
  permission_name nvarchar(100) null,
  primary key (permission_code)
)
GO
create table sec_role_permission (
  role_code varchar(10) not null,
  permission_code varchar(50) not null,
  primary key (role_code, permission_code)
)
GO
-- isvalid_flag 'N': the permission was taken back from the user
create table sec_user_permission (
  user_pkno varchar(32) not null,
  role_code varchar(10) not null,
  permission_code varchar(50) not null,
  isvalid_flag char(1) not null default 'Y',
  primary key (user_pkno, role_code, permission_code)
)
GO
create table sec_resource_user (
  user_pkno varchar(32) not null,
  permission_code varchar(50) not null,
  resource_pkno varchar(50) not null,
  primary key (user_pkno, permission_code, resource_pkno)
)
GO
-- isrecursive_flag 'Y': the grant holds for every sub-department too
create table sec_resource_department (
  department_pkno varchar(32) not null,
  permission_code varchar(50) not null,
  resource_pkno varchar(50) not null,
  isrecursive_flag char(1) not null default 'N',
  primary key (department_pkno, permission_code, resource_pkno)
)
GO
-- root department "0"; super user "0": account admin, password admin (SHA-1 hex as CryptUtils stores it)
insert into sec_department values ('0', N'总部', '-1', 1, 'Y')
GO
insert into sec_user values ('0', 'admin', N'超级管理员', 'd033e22ae348aeb5660fc2140aec35850c4da997', '0', null, null, 'Y')
GO
insert into sec_permission values ('userManage', N'用户管理')
GO
insert into sec_permission values ('userAccredit', N'用户授权')
GO
insert into sec_permission values ('parameterManage', N'参数管理')
GO
-- new role codes come from the sequence "roleCode", which starts at 0000000001
insert into sec_role values ('0000000000', N'系统管理员', 'Administrator', 'Y')
GO
insert into sec_role_permission values ('0000000000', 'userManage')
GO
insert into sec_role_permission values ('0000000000', 'userAccredit')
GO
insert into sec_role_permission values ('0000000000', 'parameterManage')
GO
