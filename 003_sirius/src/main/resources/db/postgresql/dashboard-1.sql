-- dashboard schema, core version 10 -> 11: the groups registered for the group summaries of each dashboard page, in
-- their order
create table DASHBOARD_GROUP_REGISTRATIONS (ID int8 not null primary key,
    PAGE_ID int8 references DASHBOARD_PAGES on delete cascade, GROUP_ID int8, INCLUDE_SUBGROUPS boolean, POSITION int8);
