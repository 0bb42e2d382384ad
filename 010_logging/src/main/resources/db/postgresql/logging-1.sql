-- user log schema, version 0 -> 1
create table LOG_MESSAGE (ID int8 not null primary key, CLASS_NAME varchar(255), METHOD_NAME varchar(255),
    LOG_LEVEL varchar(32), LOGGER_NAME varchar(255), TIME_STAMP timestamp, MESSAGE text, ERROR_CODE int4);
create index LOG_MESSAGE_TIME_STAMP on LOG_MESSAGE (TIME_STAMP);
create table LOG_PARAM (ID int8 not null primary key, MESSAGE_ID int8 not null references LOG_MESSAGE on delete cascade,
    IDX int4, PARAM text);
create table LOG_STRING (ID int8 not null primary key, STRING_ID varchar(255), LANGUAGE varchar(16), STRING text,
    TIME_STAMP timestamp);
create index LOG_STRING_STRING_ID on LOG_STRING (STRING_ID);
create table LOG_MESSAGE_STRING (MESSAGE_ID int8 not null references LOG_MESSAGE on delete cascade,
    STRING_ID int8 not null references LOG_STRING, primary key (MESSAGE_ID, STRING_ID));
