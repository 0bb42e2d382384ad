-- reports schema, core version 3 -> 4: report tasks (the report type, its parameters as JSON, e-mail addresses and
-- format, locale) and their runs with their result files
create table REPORT_TASKS (TASK_ID int8 not null primary key, NAME varchar(255), INITIATOR varchar(255),
    SCHEDULE_START timestamp, SCHEDULE_TYPE bytea);
create table REPORT_TASK_PARAMETERS (TASK_ID int8 not null primary key references REPORT_TASKS on delete cascade,
    REPORT_TYPE varchar(255), REPORT_PARAMETERS text, SEND_EMAIL boolean, EMAILS text, EMAIL_FORMAT bytea,
    LOCALE varchar(32));
create table REPORT_TASK_INSTANCES (INSTANCE_ID int8 not null primary key,
    TASK_ID int8 references REPORT_TASKS on delete cascade, START_TIME timestamp, FINISH_TIME timestamp,
    STATUS bytea, RESULT_FILE varchar(1024));
create index REPORT_TASK_INSTANCES_TASK_ID on REPORT_TASK_INSTANCES (TASK_ID);
