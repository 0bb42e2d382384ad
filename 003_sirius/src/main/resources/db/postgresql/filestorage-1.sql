-- file storage schema, core version 6 -> 7: the fonts, forms and macros kept on the server (images in ./filestorage),
-- the files stored on each device as it lists them, the file storage tasks with the files and command of each device,
-- their runs, the operation on each device and how each file went
create table FS_FILES (ID int8 not null primary key, FILE_CLASS varchar(255) not null, NAME text, TYPE bytea,
    FILE_SIZE int4, IMAGE_ID varchar(255), CREATION_TIME timestamp, FILE_KEY int4);
create table DEVICE_STORAGE_FILES (DEVICE_ID int8 not null references DEVICES on delete cascade, IDX int4 not null,
    NAME text, TYPE bytea, FILE_KEY int4, PERSISTENCE bytea, primary key (DEVICE_ID, IDX));
create table FS_TASKS (TASK_ID int8 not null primary key, NAME varchar(255), INITIATOR varchar(255),
    SCHEDULE_START timestamp, SCHEDULE_TYPE bytea);
create table FS_TASK_PARAMETERS (TASK_ID int8 not null references FS_TASKS on delete cascade, DEVICE_ID int8,
    COMMAND_TYPE bytea, FILE_IDS bytea);
create index FS_TASK_PARAMETERS_TASK_ID on FS_TASK_PARAMETERS (TASK_ID);
create table FS_TASK_INSTANCES (INSTANCE_ID int8 not null primary key,
    TASK_ID int8 references FS_TASKS on delete cascade, START_TIME timestamp, FINISH_TIME timestamp, STATUS bytea,
    TOTAL_NUMBER int4, FAILED_NUMBER int4);
create table FS_OPERATIONS (OPERATION_ID int8 not null primary key, TASK_ID int8 references FS_TASKS on delete cascade,
    INSTANCE_ID int8, RESULT bytea, START_TIME timestamp, FINISH_TIME timestamp, TOTAL_NUMBER int4,
    SUCCESS_NUMBER int4, FAILED_NUMBER int4, DEVICE_ID int8 references DEVICES on delete cascade,
    DEVICE_IP varchar(255), DEVICE_MODEL varchar(255), DEVICE_NETWORK_NAME varchar(255),
    DEVICE_SERIAL_NUMBER varchar(255));
create index FS_OPERATIONS_TASK_ID on FS_OPERATIONS (TASK_ID);
create table FS_OPERATION_DETAILS (OPERATION_ID int8 not null references FS_OPERATIONS on delete cascade,
    STATUS bytea, ERROR_CODE int4, DESCRIPTION text, COMMAND_TYPE bytea, FILE_ID int8, FILE_TYPE bytea, NAME text,
    FILE_KEY int4);
create index FS_OPERATION_DETAILS_OPERATION_ID on FS_OPERATION_DETAILS (OPERATION_ID);
