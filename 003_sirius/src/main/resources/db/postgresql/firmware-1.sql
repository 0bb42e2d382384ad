-- firmware schema, core version 4 -> 5: the registered firmwares (images in ./firmwares), the installation tasks with
-- the firmwares of each device, their runs, the operation on each device and how each firmware went
create table FIRMWARES (FIRMWARE_ID int8 not null primary key, CREATION_DATE timestamp, IMAGE_ID varchar(255),
    IMAGE_SIZE varchar(255), IMAGE_NAME text, MODEL varchar(255), USER_COMMENT text);
create table FIRMWARE_TASKS (TASK_ID int8 not null primary key, NAME varchar(255), INITIATOR varchar(255),
    SCHEDULE_START timestamp, SCHEDULE_TYPE bytea);
create table FIRMWARE_TASK_PARAMETERS (TASK_ID int8 not null references FIRMWARE_TASKS on delete cascade,
    DEVICE_ID int8, FIRMWARE_IDS bytea);
create index FIRMWARE_TASK_PARAMETERS_TASK_ID on FIRMWARE_TASK_PARAMETERS (TASK_ID);
create table FIRMWARE_TASK_INSTANCES (INSTANCE_ID int8 not null primary key,
    TASK_ID int8 references FIRMWARE_TASKS on delete cascade, START_TIME timestamp, FINISH_TIME timestamp,
    STATUS bytea, TOTAL_NUMBER int4, FAILED_NUMBER int4);
create table FIRMWARE_OPERATIONS (OPERATION_ID int8 not null primary key,
    TASK_ID int8 references FIRMWARE_TASKS on delete cascade, INSTANCE_ID int8, RESULT bytea, START_TIME timestamp,
    FINISH_TIME timestamp, TOTAL_NUMBER int4, SUCCESS_NUMBER int4, FAILED_NUMBER int4,
    DEVICE_ID int8 references DEVICES on delete cascade, DEVICE_IP varchar(255), DEVICE_MODEL varchar(255),
    DEVICE_NETWORK_NAME varchar(255), DEVICE_SERIAL_NUMBER varchar(255), INITIAL_ENGINE_VERSION varchar(255),
    FINAL_ENGINE_VERSION varchar(255), INITIAL_NIC_VERSION varchar(255), FINAL_NIC_VERSION varchar(255),
    INITIAL_OS_VERSION varchar(255), FINAL_OS_VERSION varchar(255));
create index FIRMWARE_OPERATIONS_TASK_ID on FIRMWARE_OPERATIONS (TASK_ID);
create table FIRMWARE_OPERATION_DETAILS (OPERATION_ID int8 not null references FIRMWARE_OPERATIONS on delete cascade,
    STATUS bytea, ERROR_CODE int4, DESCRIPTION text, FIRMWARE_ID int8, IMAGE_NAME text, FIRMWARE_SIZE varchar(255),
    FIRMWARE_COMMENT text, MODEL_NAME varchar(255));
create index FIRMWARE_OPERATION_DETAILS_OPERATION_ID on FIRMWARE_OPERATION_DETAILS (OPERATION_ID);
