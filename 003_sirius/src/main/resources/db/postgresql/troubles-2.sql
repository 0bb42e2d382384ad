-- alerts, core version 5 -> 6: the names of the severity levels under the string ids the alert analysis and reports
-- read them by (the id of the level)
update TROUBLE_STRINGS set ID = ID - 4000 where ID between 4001 and 4003;
update TROUBLE_SEVERITY_LEVELS set STRING_ID = ID;
