-- device status, lifecycle and asset schema, core version 7 -> 8: the status of each device in each of its groups
-- since its last change, when each device was added to and deleted from each group with the numbers of them per day,
-- month and year, and the trays added to and removed from the devices (aggregates-device.xml, aggregates-asset.xml)
create table REPORT_DEVICE_STATUS (ID int8 not null primary key, DEVICE_ID int8 references DEVICES on delete cascade,
    GROUP_ID int8 references GROUPS on delete cascade, STATUS bytea, TIME timestamp, unique (DEVICE_ID, GROUP_ID));
create table REPORT_LIFECYCLE_DEVICES (ID int8 not null primary key,
    DEVICE_ID int8 references DEVICES on delete cascade, GROUP_ID int8 references GROUPS on delete cascade,
    ADDED timestamp, DELETED timestamp);
create index REPORT_LIFECYCLE_DEVICES_GROUP_ID on REPORT_LIFECYCLE_DEVICES (GROUP_ID);
create table REPORT_LIFECYCLE_DAY_AGGREGATE (ID int8 not null primary key, DAY timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, ADDED int8 not null, REMOVED int8 not null,
    unique (GROUP_ID, DAY));
create table REPORT_LIFECYCLE_MONTH_AGGREGATE (ID int8 not null primary key, MONTH timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, ADDED int8 not null, REMOVED int8 not null,
    unique (GROUP_ID, MONTH));
create table REPORT_LIFECYCLE_YEAR_AGGREGATE (ID int8 not null primary key, YEAR timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, ADDED int8 not null, REMOVED int8 not null,
    unique (GROUP_ID, YEAR));
create table REPORT_ASSET_CHANGES (ID int8 not null primary key, DEVICE_ID int8 references DEVICES on delete cascade,
    GROUP_ID int8 references GROUPS on delete cascade, TIME timestamp, TYPE bytea, INPUT_TRAY_DESCRIPTION text,
    INPUT_TRAY_NAME text, INPUT_TRAY_MODEL text, OUTPUT_TRAY_DESCRIPTION text, OUTPUT_TRAY_NAME text,
    OUTPUT_TRAY_MODEL text);
create index REPORT_ASSET_CHANGES_GROUP_ID on REPORT_ASSET_CHANGES (GROUP_ID, TIME);
