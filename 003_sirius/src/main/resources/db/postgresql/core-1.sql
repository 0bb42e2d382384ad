-- core schema, version 0 -> 1: settings, accounts, roles, LDAP servers, client data, UI templates, dashboard pages
create table PROPERTIES (PROP_KEY varchar(255) not null primary key, PROP_VALUE text);
create table ROLES (ID int8 not null primary key, NAME varchar(255) unique);
create table ROLE_PERMISSIONS (ROLE_ID int8 not null references ROLES on delete cascade, PERMISSION varchar(255) not null,
    primary key (ROLE_ID, PERMISSION));
create table ACCOUNTS (ID int8 not null primary key, ACCOUNT varchar(255), NAME varchar(255), EMAIL varchar(255),
    PASSWORD varchar(255), ACCOUNT_TYPE varchar(32), URI varchar(1024) unique);
create table ACCOUNT_ROLES (ACCOUNT_ID int8 not null references ACCOUNTS on delete cascade,
    ROLE_ID int8 not null references ROLES on delete cascade, primary key (ACCOUNT_ID, ROLE_ID));
create table ACCOUNT_PROPERTIES (ACCOUNT_ID int8 not null references ACCOUNTS on delete cascade,
    PROP_KEY varchar(255) not null, PROP_VALUE text, primary key (ACCOUNT_ID, PROP_KEY));
create table LDAP_SERVERS (ID int8 not null primary key, NAME varchar(255) unique, PORT int4, LOGIN varchar(255),
    PASSWORD varchar(255), REQUIRE_KERBEROS boolean, REALM varchar(255), KDC varchar(255), ACCOUNT_FIELD varchar(255));
create table CLIENT_DATA (CLIENT_ID varchar(1024) not null primary key, DATA_VALUE bytea);
create table TEMPLATES (ID int8 not null primary key, USER_ID varchar(1024), TEMPLATE_TYPE varchar(255), NAME varchar(255),
    TEMPLATE_VALUE text);
create index TEMPLATES_USER_ID on TEMPLATES (USER_ID, TEMPLATE_TYPE);
create table DASHBOARD_PAGES (ID int8 not null primary key, USER_ID varchar(1024) unique, FIRST_PAGE boolean,
    REFRESH_TIME_INTERVAL int4, GROUPS_SUMMARY_ENABLE boolean);
create table PORTLET_INSTANCES (ID int8 not null primary key, PAGE_ID int8 references DASHBOARD_PAGES on delete cascade,
    CLASS_NAME varchar(1024), STATE text, ROW_INDEX int4, COLUMN_INDEX int4, MINIMIZED boolean);

-- the first administrator: account admin, password admin (the HA1 digest md5(admin:SyncThru:admin))
insert into ROLES (ID, NAME) values (1, 'Admin');
insert into ACCOUNTS (ID, ACCOUNT, NAME, PASSWORD, ACCOUNT_TYPE, URI)
    values (1, 'admin', 'Administrator', '9ad214f79cbf70a7b2330303fef3a552', 'LOCAL', 'local://admin');
insert into ACCOUNT_ROLES (ACCOUNT_ID, ROLE_ID) values (1, 1);

insert into PROPERTIES (PROP_KEY, PROP_VALUE) values ('ui.refresh.enabled', 'no');
insert into PROPERTIES (PROP_KEY, PROP_VALUE) values ('ui.refresh.interval', '60');
