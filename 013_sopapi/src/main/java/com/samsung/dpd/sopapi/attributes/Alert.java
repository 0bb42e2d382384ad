/*
 * Carries one alert read from a printer's alert table as a mutable bean: severity, training level,
 * group with its index, location, code, description and raise time. Four nested enums give the
 * fixed value sets for severity, training level, group and code. Every field is boxed or an enum
 * and stays null until set, so a reader has to allow for any of them being absent.
 */
package com.samsung.dpd.sopapi.attributes;

/**
 * A row of the prtAlertTable.
 */
public class Alert {
    /**
     * Reordering the constants of these enums changes their ordinal() values, which any code that
     * stores or maps them by ordinal depends on.
     */
    public enum SeverityLevel { OTHER, CRITICAL, WARNING, WARNING_BINARY_CHANGE_EVENT }

    public enum TrainingLevel { OTHER, UNKNOWN, UNTRAINED, TRAINED, FIELD_SERVICE, MANAGEMENT, NO_INTERVENTION_REQUIRED }

    public enum Group {
        OTHER, HOST_RESOURCES_MIB_DEVICE_TABLE, GENERAL_PRINTER, COVER, INPUT, OUTPUT, MARKER, MARKER_SUPPLIES,
        MEDIA_PATH, FIN_DEVICE
    }

    /**
     * One flat enum mixes cover, door, subunit, input and marker codes, so a code that matches
     * none of these names has no constant to be held in.
     */
    public enum Code {
        COVEROPEN, CONFIGURATION_CHANGE, JAM, SUBUNIT_MISSING, SUBUNIT_LIFE_OVER, SUBUNIT_ALMOST_EMPTY, SUBUNIT_EMPTY,
        SUBUNIT_FULL, SUBUNIT_TURNED_OFF, SUBUNIT_OFFLINE, SUBUNIT_ADDED, SUBUNIT_REMOVED, SUBUNIT_RECOVERABLE_FAILURE,
        SUBUNIT_UNRECOVERABLE_FAILURE, SUBUNIT_UNRECOVERABLE_STORAGE_ERROR, SUBUNIT_MOTOR_FAILURE,
        SUBUNIT_MEMORY_EXHAUSTED, SUBUNIT_UNDER_TEMPERATURE, SUBUNIT_OVER_TEMPERATURE, SUBUNIT_TIMING_FAILURE,
        SUBUNIT_THERMISTOR_FAILURE, DOOROPEN, INPUT_MEDIA_TRAY_MISSING, INPUT_MEDIA_SUPPLY_LOW, INPUT_MEDIA_SUPPLY_EMPTY,
        INPUT_MEDIA_CHANGE_REQUEST, INPUT_TRAY_ELEVATION_FAILURE, MARKER_TONER_EMPTY, MARKER_TONER_ALMOST_EMPTY,
        MARKER_WASTE_TONER_RECEPTACLE_ALMOST_FULL, MARKER_OPC_LIFE_ALMOST_OVER, MARKER_OPC_LIFE_OVER,
        MARKER_TONER_CARTRIDGE_MISSING
    }

    private SeverityLevel severityLevel;
    private TrainingLevel trainingLevel;
    private Group group;
    /**
     * Boxed like location, so an alert read without an index keeps null rather than zero.
     */
    private Integer groupIndex;
    private Integer location;
    private Code code;
    private String description;
    /**
     * A Long, not a Date: per the getter it counts milliseconds of device uptime, so it cannot be
     * read as an epoch time.
     */
    private Long time;

    public SeverityLevel getSeverityLevel() {
        return severityLevel;
    }

    public void setSeverityLevel(SeverityLevel severityLevel) {
        this.severityLevel = severityLevel;
    }

    public TrainingLevel getTrainingLevel() {
        return trainingLevel;
    }

    public void setTrainingLevel(TrainingLevel trainingLevel) {
        this.trainingLevel = trainingLevel;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Integer getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(Integer groupIndex) {
        this.groupIndex = groupIndex;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the device uptime (ms) at which the alert was raised
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
