-- batch configuration schema, core version 8 -> 9: the configuration properties of tasks, operations and templates,
-- the templates' items, the files kept for sending to devices, the configuration tasks with the property values for
-- each device, their runs, the operation on each device and each property's result
create table BATCHCONFIG_PROPERTIES (ID int4 not null primary key, PROPERTY_ID varchar(255), TEXT varchar(255),
    VALUE_TEXT text, VALUE_TYPE bytea);
create table BATCHCONFIG_TEMPLATE_ITEMS (ID int8 not null primary key, NAME varchar(255),
    PROPERTY_ID int4 references BATCHCONFIG_PROPERTIES, VALUE text, VALUE_TEXT text);
create index BATCHCONFIG_TEMPLATE_ITEMS_NAME on BATCHCONFIG_TEMPLATE_ITEMS (NAME);
create table BATCHCONFIG_FILE_PARTS (PART_ID int8 not null primary key, FILE_ID varchar(255), PART_INDEX int4,
    DATA bytea);
create index BATCHCONFIG_FILE_PARTS_FILE_ID on BATCHCONFIG_FILE_PARTS (FILE_ID);
create table BATCHCONFIG_TASKS (TASK_ID int8 not null primary key, NAME varchar(255), INITIATOR varchar(255),
    SCHEDULE_START timestamp, SCHEDULE_TYPE bytea);
create table BATCHCONFIG_TASK_PARAMETERS (TASK_ID int8 not null references BATCHCONFIG_TASKS on delete cascade,
    DEVICE_ID int8, SNMP_ITEMS bytea, HTTP_ITEMS bytea, SNMP_TABLE_ITEMS bytea);
create index BATCHCONFIG_TASK_PARAMETERS_TASK_ID on BATCHCONFIG_TASK_PARAMETERS (TASK_ID);
create table BATCHCONFIG_TASK_INSTANCES (INSTANCE_ID int8 not null primary key,
    TASK_ID int8 references BATCHCONFIG_TASKS on delete cascade, START_TIME timestamp, FINISH_TIME timestamp,
    STATUS bytea, TOTAL_NUMBER int4, FAILED_NUMBER int4);
create table BATCHCONFIG_OPERATIONS (OPERATION_ID int8 not null primary key,
    TASK_ID int8 references BATCHCONFIG_TASKS on delete cascade, INSTANCE_ID int8, RESULT bytea, START_TIME timestamp,
    FINISH_TIME timestamp, TOTAL_NUMBER int4, SUCCESS_NUMBER int4, FAILED_NUMBER int4,
    DEVICE_ID int8 references DEVICES on delete cascade, DEVICE_IP varchar(255), DEVICE_MODEL varchar(255),
    DEVICE_NETWORK_NAME varchar(255), DEVICE_SERIAL_NUMBER varchar(255), SNMP_ITEMS bytea, HTTP_ITEMS bytea,
    SNMP_TABLE_ITEMS bytea);
create index BATCHCONFIG_OPERATIONS_TASK_ID on BATCHCONFIG_OPERATIONS (TASK_ID);
create table BATCHCONFIG_OPERATION_DETAILS (OPERATION_ID int8 not null references BATCHCONFIG_OPERATIONS
    on delete cascade, STATUS bytea, ERROR_CODE int4, DESCRIPTION text, PROPERTY_ID int4, VALUE_TEXT text,
    CONFLICTING_PROPERTY varchar(255));
create index BATCHCONFIG_OPERATION_DETAILS_OPERATION_ID on BATCHCONFIG_OPERATION_DETAILS (OPERATION_ID);
