-- consumables schema, core version 9 -> 10: the life cycle of each toner of a device and the aggregates of the
-- consumables facts (aggregates-consumables.xml) by group and device: information and state of the supplies and
-- toners as last polled, toner life cycles, replacements and events per day and per month, toner levels per day and
-- expected replacement dates. Enums are stored serialized.
create table TONER_LIFE_CYCLE_DETAILS (ID int8 not null primary key,
    DEVICE_ID int8 references DEVICES on delete cascade, MARKER_SUPPLIES_INDEX int4, TONER_TYPE bytea,
    INSTALLED_DATE timestamp, LOW_DATE timestamp, EMPTY_DATE timestamp, REPLACED_DATE timestamp,
    TOTAL_PAGE_COUNT_ON_INSTALL int8, PAGE_COUNT_INSTALL_TO_LOW int8, PAGE_COUNT_LOW_TO_EMPTY int8,
    PAGE_COUNT_EMPTY_TO_REPLACE int8);
create table REPORT_CONSUMABLES_INFORMATION (ID int8 not null primary key,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    MARKER_SUPPLIES_INDEX int4, CONSUMABLES_TYPE bytea, TONER_TYPE bytea, DESCRIPTION text, CONSUMABLES_STATE bytea,
    MAX_CAPACITY int4, CURRENT_LEVEL int4, SUPPLY_UNIT text);
create table REPORT_TONER_STATUS (ID int8 not null primary key,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    TONER_TYPE bytea, CONSUMABLES_STATE bytea);
create table REPORT_DEVICE_TONER_STATUS (ID int8 not null primary key,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    CONSUMABLES_STATE bytea);
create table REPORT_TONER_LIFE_CYCLE_DETAILS (ID int8 not null primary key,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    TONER_TYPE bytea, TONER_ID int8, INSTALL_DATE timestamp, LOW_DATE timestamp, EMPTY_DATE timestamp,
    REPLACE_DATE timestamp, PAGE_COUNT_ON_INSTALL int8, PAGE_COUNT_ON_LOW int8, PAGE_COUNT_ON_EMPTY int8,
    PAGE_COUNT_ON_REPLACE int8);
create table REPORT_TONER_LIFE_CYCLE_SUMMARY_DAY (ID int8 not null primary key, DAY timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, TONER_TYPE bytea, INSTALL_NUMBER int8 not null,
    LOW_NUMBER int8 not null, EMPTY_NUMBER int8 not null, REPLACE_NUMBER int8 not null);
create table REPORT_TONER_LIFE_CYCLE_SUMMARY_MONTH (like REPORT_TONER_LIFE_CYCLE_SUMMARY_DAY including all);
alter table REPORT_TONER_LIFE_CYCLE_SUMMARY_MONTH rename DAY to MONTH;
alter table REPORT_TONER_LIFE_CYCLE_SUMMARY_MONTH add foreign key (GROUP_ID) references GROUPS on delete cascade;
create table REPORT_TONER_LIFE_CYCLE_DAY (ID int8 not null primary key, DAY timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    TONER_TYPE bytea, TONER_ID int8, PAGE_COUNT int8);
create table REPORT_TONER_LIFE_CYCLE_MONTH (like REPORT_TONER_LIFE_CYCLE_DAY including all);
alter table REPORT_TONER_LIFE_CYCLE_MONTH rename DAY to MONTH;
alter table REPORT_TONER_LIFE_CYCLE_MONTH add foreign key (GROUP_ID) references GROUPS on delete cascade,
    add foreign key (DEVICE_ID) references DEVICES on delete cascade;
create table REPORT_TONER_REPLACEMENTS_DAY (ID int8 not null primary key, DAY timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, TONER_TYPE bytea, REPLACEMENTS int8 not null);
create table REPORT_TONER_REPLACEMENTS_MONTH (like REPORT_TONER_REPLACEMENTS_DAY including all);
alter table REPORT_TONER_REPLACEMENTS_MONTH rename DAY to MONTH;
alter table REPORT_TONER_REPLACEMENTS_MONTH add foreign key (GROUP_ID) references GROUPS on delete cascade;
create table REPORT_TONER_LEVEL_DAY (ID int8 not null primary key, DAY timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    TONER_TYPE bytea, TONER_LEVEL int8);
create table REPORT_CONSUMABLES_FORECAST_DAY (ID int8 not null primary key,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    TONER_TYPE bytea, EXPECTED_REPLACEMENT_DATE timestamp);
create table REPORT_CONSUMABLES_FORECAST_MONTH (like REPORT_CONSUMABLES_FORECAST_DAY including all);
alter table REPORT_CONSUMABLES_FORECAST_MONTH add foreign key (GROUP_ID) references GROUPS on delete cascade,
    add foreign key (DEVICE_ID) references DEVICES on delete cascade;
