-- alerts ("troubles") schema, core version 2 -> 3: the trouble catalogue (descriptors, categories, severity levels and
-- their strings per language: names and category and severity keys of the core's strings, in English), the troubles
-- found on devices, the devices down, notification registrations (troubles, devices, notifications), reminders due,
-- e-mail templates, and the aggregates of the trouble facts
create table TROUBLE_STRINGS (ID int4 not null, LANGUAGE_ID varchar(8) not null, STRING_DATA varchar(1024),
    primary key (ID, LANGUAGE_ID));
create table TROUBLE_CATEGORIES (ID int4 not null primary key, STRING_ID int4);
create table TROUBLE_SEVERITY_LEVELS (ID int4 not null primary key, STRING_ID int4);
create table TROUBLE_DESCRIPTORS (ID int4 not null primary key, NAME_STRING_ID int4, REPAIR_STRING_ID int4 not null,
    TRL_LEVEL int4 not null, CATEGORY_ID int4 references TROUBLE_CATEGORIES,
    SEVERITY_LEVEL_ID int4 references TROUBLE_SEVERITY_LEVELS,
    USER_SEVERITY_LEVEL_ID int4 not null references TROUBLE_SEVERITY_LEVELS);
create table TROUBLE_INSTANCES (ID int8 not null primary key, TROUBLE_ID int4 references TROUBLE_DESCRIPTORS,
    DEVICE_ID int8 references DEVICES on delete cascade, MARKER_SUPPLIES_INDEX int4 not null, TROUBLE_REASON varchar(255),
    SEVERITY_LEVEL_ID int4 not null, DT_START timestamp, DT_END timestamp, REGISTRATION_ID int8 not null default 0);
create index TROUBLE_INSTANCES_DEVICE_ID on TROUBLE_INSTANCES (DEVICE_ID);
create table DEVICE_AVAILABILITY_HISTORY (ID int8 not null primary key, DEVICE_ID int8 not null, DT_START timestamp);
create table TROUBLE_REGISTRATIONS (ID int8 not null primary key, NAME varchar(255), REG_DATE timestamp,
    LOCALE varchar(32));
create table TROUBLE_REGISTRATION_TROUBLES (ID int4 not null primary key,
    REGISTRATION_ID int8 references TROUBLE_REGISTRATIONS on delete cascade, TROUBLE_ID int4 not null,
    TRL_LEVEL int4 not null);
create table TROUBLE_REGISTRATION_DEVICES (ID int8 not null primary key,
    REGISTRATION_ID int8 references TROUBLE_REGISTRATIONS on delete cascade, DEVICE_ID int8 not null);
create table TROUBLE_REGISTRATION_NOTIFICATIONS (ID int8 not null primary key, REGISTRATION_ID int8,
    NOTIFICATION_TYPE varchar(64), NOTIFICATION_DATA text, REMIND_PERIOD varchar(32), REMIND_NUMBER int4 not null,
    SEND boolean not null);
create table TROUBLE_REMINDERS (ID int8 not null primary key, REGISTRATION_ID int8 not null,
    TROUBLE_INSTANCE_ID int4 not null, DEVICE_ID int8 not null, REMIND_PERIOD varchar(32), REMIND_NUMBER int4 not null,
    REMIND_TIME timestamp, NOTIFICATION_ID int8 not null);
create table TROUBLE_EMAIL_TEMPLATES (NAME varchar(255) not null primary key, SUBJECT text, BODY text);
create table REPORT_DEVICE_TROUBLE_HOUR_AGGREGATE (ID int8 not null primary key, HOUR timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    TROUBLE_ID int4 not null, TROUBLE_SEVERITY_LEVEL int4 not null, TROUBLES_OPENED int8 not null,
    TROUBLES_CLOSED int8 not null, TROUBLES_TIME_AVG int8 not null, TROUBLES_TIME_MAX int8 not null);
create table REPORT_DEVICE_TROUBLE_DAY_AGGREGATE (ID int8 not null primary key, DAY timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    TROUBLE_ID int4 not null, TROUBLE_SEVERITY_LEVEL int4 not null, TROUBLES_OPENED int8 not null,
    TROUBLES_CLOSED int8 not null, TROUBLES_TIME_AVG int8 not null, TROUBLES_TIME_MAX int8 not null);
create table REPORT_DEVICE_TROUBLE_MONTH_AGGREGATE (ID int8 not null primary key, MONTH timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    TROUBLE_ID int4 not null, TROUBLE_SEVERITY_LEVEL int4 not null, TROUBLES_OPENED int8 not null,
    TROUBLES_CLOSED int8 not null, TROUBLES_TIME_AVG int8 not null, TROUBLES_TIME_MAX int8 not null);
create table REPORT_DEVICE_TROUBLE_RECOVERY_DAY_AGGREGATE (ID int8 not null primary key, DAY timestamp,
    GROUP_ID int8 references GROUPS on delete cascade,
    TROUBLE_ID int4 not null, TROUBLES_COUNT int8 not null,
    TROUBLES_TIME_AVG int8 not null, TROUBLES_TIME_MAX int8 not null);
create table REPORT_DEVICE_SEVERITY_RECOVERY_DAY_AGGREGATE (ID int8 not null primary key, DAY timestamp,
    GROUP_ID int8 references GROUPS on delete cascade,
    TROUBLE_SEVERITY_LEVEL int4 not null, TROUBLES_COUNT int8 not null,
    TROUBLES_TIME_AVG int8 not null, TROUBLES_TIME_MAX int8 not null);
create table REPORT_DEVICE_SEVERITY_SUMMARY_DAY_AGGREGATE (ID int8 not null primary key, DAY timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    CRITICAL int8 not null, WARNING int8 not null, INFORMATION int8 not null,
    TRL001 int8 not null, TRL002 int8 not null, TRL003 int8 not null, TRL004 int8 not null, TRL005 int8 not null, TRL006 int8 not null,
    TRL007 int8 not null, TRL008 int8 not null, TRL009 int8 not null, TRL010 int8 not null, TRL011 int8 not null, TRL012 int8 not null);
create table REPORT_DEVICE_AVAILABILITY_DAY_AGGREGATE (ID int8 not null primary key, DAY timestamp,
    GROUP_ID int8 references GROUPS on delete cascade, DEVICE_ID int8 references DEVICES on delete cascade,
    DOWN_COUNT int8 not null, DOWN_TIME_AVG int8 not null, DOWN_TIME_MAX int8 not null);

-- the catalogue: string ids 1000 + trouble id (names), 2000 + trouble id (repair actions: none yet), 3000 + category
-- id, 4000 + severity level id
insert into TROUBLE_STRINGS values (4001, 'EN', 'CORE_TROUBLE_SEVERITY_CRITICAL');
insert into TROUBLE_SEVERITY_LEVELS values (1, 4001);
insert into TROUBLE_STRINGS values (4002, 'EN', 'CORE_TROUBLE_SEVERITY_WARNING');
insert into TROUBLE_SEVERITY_LEVELS values (2, 4002);
insert into TROUBLE_STRINGS values (4003, 'EN', 'CORE_TROUBLE_SEVERITY_INFORMATION');
insert into TROUBLE_SEVERITY_LEVELS values (3, 4003);
insert into TROUBLE_STRINGS values (3001, 'EN', 'CORE_TROUBLE_CATEGORY_COVER');
insert into TROUBLE_CATEGORIES values (1, 3001);
insert into TROUBLE_STRINGS values (3002, 'EN', 'CORE_TROUBLE_CATEGORY_PAPER');
insert into TROUBLE_CATEGORIES values (2, 3002);
insert into TROUBLE_STRINGS values (3003, 'EN', 'CORE_TROUBLE_CATEGORY_OUTPUT');
insert into TROUBLE_CATEGORIES values (3, 3003);
insert into TROUBLE_STRINGS values (3004, 'EN', 'CORE_TROUBLE_CATEGORY_SUPPLIES');
insert into TROUBLE_CATEGORIES values (4, 3004);
insert into TROUBLE_STRINGS values (3005, 'EN', 'CORE_TROUBLE_CATEGORY_PRINTER');
insert into TROUBLE_CATEGORIES values (5, 3005);
insert into TROUBLE_STRINGS values (3010, 'EN', 'CORE_TROUBLE_CATEGORY_USER');
insert into TROUBLE_CATEGORIES values (10, 3010);
insert into TROUBLE_STRINGS values (1001, 'EN', 'Cover Open');
insert into TROUBLE_DESCRIPTORS values (1, 1001, 2001, -1, 1, 1, 1);
insert into TROUBLE_STRINGS values (1005, 'EN', 'Paper Jam');
insert into TROUBLE_DESCRIPTORS values (5, 1005, 2005, -1, 2, 1, 1);
insert into TROUBLE_STRINGS values (1010, 'EN', 'Tray is opened');
insert into TROUBLE_DESCRIPTORS values (10, 1010, 2010, -1, 2, 1, 1);
insert into TROUBLE_STRINGS values (1015, 'EN', 'Output tray is full');
insert into TROUBLE_DESCRIPTORS values (15, 1015, 2015, -1, 3, 2, 2);
insert into TROUBLE_STRINGS values (1020, 'EN', 'Finisher stacker tray is full');
insert into TROUBLE_DESCRIPTORS values (20, 1020, 2020, -1, 3, 2, 2);
insert into TROUBLE_STRINGS values (1025, 'EN', 'Bypass tray is replaced');
insert into TROUBLE_DESCRIPTORS values (25, 1025, 2025, -1, 2, 2, 2);
insert into TROUBLE_STRINGS values (1030, 'EN', 'Paper size is mismatched');
insert into TROUBLE_DESCRIPTORS values (30, 1030, 2030, -1, 2, 2, 2);
insert into TROUBLE_STRINGS values (1035, 'EN', 'Obstruction in the tray');
insert into TROUBLE_DESCRIPTORS values (35, 1035, 2035, -1, 2, 2, 2);
insert into TROUBLE_STRINGS values (1100, 'EN', 'No Paper');
insert into TROUBLE_DESCRIPTORS values (100, 1100, 2100, -1, 2, 1, 1);
insert into TROUBLE_STRINGS values (1105, 'EN', 'Low Paper');
insert into TROUBLE_DESCRIPTORS values (105, 1105, 2105, -1, 2, 2, 2);
insert into TROUBLE_STRINGS values (1120, 'EN', 'No toner');
insert into TROUBLE_DESCRIPTORS values (120, 1120, 2120, 0, 4, 1, 1);
insert into TROUBLE_STRINGS values (1121, 'EN', 'Low toner');
insert into TROUBLE_DESCRIPTORS values (121, 1121, 2121, 10, 4, 2, 2);
insert into TROUBLE_STRINGS values (1122, 'EN', 'Toner low early warning');
insert into TROUBLE_DESCRIPTORS values (122, 1122, 2122, -1, 4, 3, 3);
insert into TROUBLE_STRINGS values (1125, 'EN', 'Toner cartridge is missing');
insert into TROUBLE_DESCRIPTORS values (125, 1125, 2125, -1, 4, 1, 1);
insert into TROUBLE_STRINGS values (1130, 'EN', 'Failed to find toner cartridge');
insert into TROUBLE_DESCRIPTORS values (130, 1130, 2130, -1, 4, 1, 1);
insert into TROUBLE_STRINGS values (1135, 'EN', 'Toner sensing is on problem');
insert into TROUBLE_DESCRIPTORS values (135, 1135, 2135, -1, 4, 1, 1);
insert into TROUBLE_STRINGS values (1145, 'EN', 'Toner cartridge has done life cycle');
insert into TROUBLE_DESCRIPTORS values (145, 1145, 2145, -1, 4, 1, 1);
insert into TROUBLE_STRINGS values (1150, 'EN', 'Waste tank has got full or open');
insert into TROUBLE_DESCRIPTORS values (150, 1150, 2150, -1, 4, 2, 2);
insert into TROUBLE_STRINGS values (1155, 'EN', 'Drum cartridge is low');
insert into TROUBLE_DESCRIPTORS values (155, 1155, 2155, -1, 4, 2, 2);
insert into TROUBLE_STRINGS values (1160, 'EN', 'Drum cartridge has done life cycle');
insert into TROUBLE_DESCRIPTORS values (160, 1160, 2160, -1, 4, 1, 1);
insert into TROUBLE_STRINGS values (1165, 'EN', 'Drum cartridge is on problem');
insert into TROUBLE_DESCRIPTORS values (165, 1165, 2165, -1, 4, 1, 1);
insert into TROUBLE_STRINGS values (1170, 'EN', 'Communication error');
insert into TROUBLE_DESCRIPTORS values (170, 1170, 2170, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1180, 'EN', 'The finisher''s paddle unit has failed');
insert into TROUBLE_DESCRIPTORS values (180, 1180, 2180, -1, 3, 1, 1);
insert into TROUBLE_STRINGS values (1190, 'EN', 'The duplex fan has locked');
insert into TROUBLE_DESCRIPTORS values (190, 1190, 2190, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1200, 'EN', 'Fail to maintain a normal operating temperature');
insert into TROUBLE_DESCRIPTORS values (200, 1200, 2200, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1201, 'EN', 'Exceed a normal operating temperature');
insert into TROUBLE_DESCRIPTORS values (201, 1201, 2201, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1202, 'EN', 'Fail to detect fuser unit');
insert into TROUBLE_DESCRIPTORS values (202, 1202, 2202, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1300, 'EN', 'Invalid machine serial number');
insert into TROUBLE_DESCRIPTORS values (300, 1300, 2300, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1302, 'EN', 'The ambient temperature sensor is on problem');
insert into TROUBLE_DESCRIPTORS values (302, 1302, 2302, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1303, 'EN', 'The embedded Fax device was not installed properly');
insert into TROUBLE_DESCRIPTORS values (303, 1303, 2303, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1304, 'EN', 'Fail to detect HDD');
insert into TROUBLE_DESCRIPTORS values (304, 1304, 2304, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1305, 'EN', 'Master controller board software has locked');
insert into TROUBLE_DESCRIPTORS values (305, 1305, 2305, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1306, 'EN', 'The main motor is on problem');
insert into TROUBLE_DESCRIPTORS values (306, 1306, 2306, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1307, 'EN', 'ITB error occurred');
insert into TROUBLE_DESCRIPTORS values (307, 1307, 2307, -1, 4, 1, 1);
insert into TROUBLE_STRINGS values (1308, 'EN', 'Laser scanner unit is on problem');
insert into TROUBLE_DESCRIPTORS values (308, 1308, 2308, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1309, 'EN', 'The scanner''s carriage is locked');
insert into TROUBLE_DESCRIPTORS values (309, 1309, 2309, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1400, 'EN', 'Payment accessory (FDI) is on problem');
insert into TROUBLE_DESCRIPTORS values (400, 1400, 2400, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1401, 'EN', 'Memory access is failed');
insert into TROUBLE_DESCRIPTORS values (401, 1401, 2401, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1402, 'EN', 'Input media tray missing');
insert into TROUBLE_DESCRIPTORS values (402, 1402, 2402, -1, 2, 1, 1);
insert into TROUBLE_STRINGS values (1403, 'EN', 'Marker toner cartridge missing');
insert into TROUBLE_DESCRIPTORS values (403, 1403, 2403, -1, 4, 1, 1);
insert into TROUBLE_STRINGS values (1404, 'EN', 'Subunit removed');
insert into TROUBLE_DESCRIPTORS values (404, 1404, 2404, -1, 5, 1, 1);
insert into TROUBLE_STRINGS values (1405, 'EN', 'Door Open');
insert into TROUBLE_DESCRIPTORS values (405, 1405, 2405, -1, 1, 1, 1);
insert into TROUBLE_STRINGS values (1406, 'EN', 'Input media supply low');
insert into TROUBLE_DESCRIPTORS values (406, 1406, 2406, -1, 2, 2, 2);
insert into TROUBLE_STRINGS values (1407, 'EN', 'Marker toner empty');
insert into TROUBLE_DESCRIPTORS values (407, 1407, 2407, -1, 4, 1, 1);
insert into TROUBLE_STRINGS values (1408, 'EN', 'Marker toner almost empty');
insert into TROUBLE_DESCRIPTORS values (408, 1408, 2408, -1, 4, 2, 2);
insert into TROUBLE_STRINGS values (1500, 'EN', 'Toner empty (custom level)');
insert into TROUBLE_DESCRIPTORS values (500, 1500, 2500, -1, 10, 3, 3);
insert into TROUBLE_STRINGS values (1505, 'EN', 'Toner low (custom level)');
insert into TROUBLE_DESCRIPTORS values (505, 1505, 2505, -1, 10, 3, 3);
insert into TROUBLE_STRINGS values (1510, 'EN', 'Toner early warning (custom level)');
insert into TROUBLE_DESCRIPTORS values (510, 1510, 2510, -1, 10, 3, 3);
insert into TROUBLE_STRINGS values (1511, 'EN', 'Cyan toner (custom level)');
insert into TROUBLE_DESCRIPTORS values (511, 1511, 2511, -1, 10, 3, 3);
insert into TROUBLE_STRINGS values (1512, 'EN', 'Magenta toner (custom level)');
insert into TROUBLE_DESCRIPTORS values (512, 1512, 2512, -1, 10, 3, 3);
insert into TROUBLE_STRINGS values (1513, 'EN', 'Yellow toner (custom level)');
insert into TROUBLE_DESCRIPTORS values (513, 1513, 2513, -1, 10, 3, 3);
insert into TROUBLE_STRINGS values (1514, 'EN', 'Black toner (custom level)');
insert into TROUBLE_DESCRIPTORS values (514, 1514, 2514, -1, 10, 3, 3);
insert into TROUBLE_STRINGS values (1515, 'EN', 'Cyan drum (custom level)');
insert into TROUBLE_DESCRIPTORS values (515, 1515, 2515, -1, 10, 3, 3);
insert into TROUBLE_STRINGS values (1516, 'EN', 'Magenta drum (custom level)');
insert into TROUBLE_DESCRIPTORS values (516, 1516, 2516, -1, 10, 3, 3);
insert into TROUBLE_STRINGS values (1517, 'EN', 'Yellow drum (custom level)');
insert into TROUBLE_DESCRIPTORS values (517, 1517, 2517, -1, 10, 3, 3);
insert into TROUBLE_STRINGS values (1518, 'EN', 'Black drum (custom level)');
insert into TROUBLE_DESCRIPTORS values (518, 1518, 2518, -1, 10, 3, 3);
insert into PROPERTIES (PROP_KEY, PROP_VALUE) values ('trouble.register.traps', 'false') on conflict do nothing;
