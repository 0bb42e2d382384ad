-- tasks schema, version 0 -> 1: discovery tasks, their runs and the devices each run found, discovery templates,
-- uploaded CSV address lists, passive discovery
create table CSV_FILES (ID int8 not null primary key, TIME_STAMP timestamp);
create table CSV_IPS (ID int8 not null primary key, IP_ADDRESS varchar(255),
    CSV_FILE_ID int8 references CSV_FILES on delete cascade);
create index CSV_IPS_CSV_FILE_ID on CSV_IPS (CSV_FILE_ID);
create table DISCOVERY_TASKS (TASK_ID int8 not null primary key, NAME varchar(255), INITIATOR varchar(255),
    SCHEDULE_START timestamp, SCHEDULE_TYPE bytea);
create table DISCOVERY_TASK_PARAMETERS (TASK_ID int8 not null primary key references DISCOVERY_TASKS on delete cascade,
    BROADCAST boolean, BROADCAST_ADDRESS bytea, IP_RANGE boolean, LOCAL_DISCOVERY boolean, LOCAL_ACCOUNT varchar(255),
    LOCAL_PASSWORD varchar(255), SLP boolean, SLP_RADIUS int4, LDAP boolean,
    LDAP_SERVER_ID int8 references LDAP_SERVERS on delete set null, CSV_IMPORT boolean,
    CSV_FILE_ID int8 references CSV_FILES on delete set null);
create table DISCOVERY_TEMPLATES (NAME varchar(255) not null primary key, BROADCAST boolean, BROADCAST_ADDRESS bytea,
    IP_RANGE boolean, SLP boolean, SLP_RADIUS int4, LDAP boolean,
    LDAP_SERVER_ID int8 references LDAP_SERVERS on delete set null, CSV_IMPORT boolean,
    CSV_FILE_ID int8 references CSV_FILES on delete set null, LOCAL_DISCOVERY boolean, LOCAL_ACCOUNT varchar(255),
    LOCAL_PASSWORD varchar(255));
create table DISCOVERY_IP_RANGES (ID int8 not null primary key, FROM_ADDRESS bytea, TO_ADDRESS bytea, SCOPE_ID int4,
    TASK_ID int8 references DISCOVERY_TASKS on delete cascade,
    TEMPLATE_NAME varchar(255) references DISCOVERY_TEMPLATES on delete cascade);
create table DISCOVERY_TASK_INSTANCES (INSTANCE_ID int8 not null primary key,
    TASK_ID int8 references DISCOVERY_TASKS on delete cascade, START_TIME timestamp, FINISH_TIME timestamp,
    STATUS bytea);
create index DISCOVERY_TASK_INSTANCES_TASK_ID on DISCOVERY_TASK_INSTANCES (TASK_ID);
create table DEVICE_DISCOVERY (DEVICE_ID int8 not null references DEVICES on delete cascade,
    TASK_INSTANCE_ID int8 not null references DISCOVERY_TASK_INSTANCES on delete cascade,
    primary key (DEVICE_ID, TASK_INSTANCE_ID));
create table PASSIVE_DISCOVERIES (DISCOVERY_TYPE bytea not null primary key, STATUS bytea);
create table DEVICE_PASSIVE (DEVICE_ID int8 not null references DEVICES on delete cascade,
    DISCOVERY_TYPE bytea not null references PASSIVE_DISCOVERIES, primary key (DEVICE_ID, DISCOVERY_TYPE));

-- discovery settings: SNMP timeout (ms) and concurrency of IP range/list/SLP and of broadcast discovery, SLP multicast
-- addresses (';'-separated)
insert into PROPERTIES (PROP_KEY, PROP_VALUE) values ('discovery.ip_range.timeout', '1000') on conflict do nothing;
insert into PROPERTIES (PROP_KEY, PROP_VALUE) values ('discovery.ip_range.concurrent.insert', '10') on conflict do nothing;
insert into PROPERTIES (PROP_KEY, PROP_VALUE) values ('discovery.ip_range.concurrent.request', '32') on conflict do nothing;
insert into PROPERTIES (PROP_KEY, PROP_VALUE) values ('discovery.broadcast.timeout', '3000') on conflict do nothing;
insert into PROPERTIES (PROP_KEY, PROP_VALUE) values ('discovery.broadcast.concurrent.insert', '10') on conflict do nothing;
insert into PROPERTIES (PROP_KEY, PROP_VALUE) values ('discovery.broadcast.concurrent.request', '65535') on conflict do nothing;
insert into PROPERTIES (PROP_KEY, PROP_VALUE) values ('discovery.slp.multicasts', '239.255.255.253') on conflict do nothing;
