/*
 * Carries the usage status portlet's settings as strings and boxed numbers. It can be filled by
 * the no-argument constructor and setters, or by the five-argument constructor. The five-argument
 * constructor leaves width and height null, so those come only from their setters.
 */
package com.samsung.dpd.sirius.report.usage.mvc.portlet;

import com.samsung.dpd.sirius.report.mvc.GroupableCommand;
import com.samsung.dpd.sirius.report.mvc.SizeableCommand;

/**
 * Settings of the usage status portlet; jobType, colorDevice and unit hold the enum or boolean name, or "null"
 */
public class UsageStatusCommand implements GroupableCommand, SizeableCommand {
    private Long groupId;
    private String groupName;
    /**
     * These three stay strings, and this class does no conversion to enum or boolean. Treating the
     * text "null" as no value is up to whoever reads them.
     */
    private String jobType;
    private String colorDevice;
    private String unit;
    private Integer width;
    private Integer height;

    /**
     * Empty constructor for binding by setters, so every field starts null.
     */
    public UsageStatusCommand() {
    }

    /**
     * Width and height are not among the arguments and remain null after this constructor.
     */
    public UsageStatusCommand(Long groupId, String groupName, String jobType, String colorDevice, String unit) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.jobType = jobType;
        this.colorDevice = colorDevice;
        this.unit = unit;
    }

    @Override
    public Long getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getColorDevice() {
        return colorDevice;
    }

    public void setColorDevice(String colorDevice) {
        this.colorDevice = colorDevice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public Integer getWidth() {
        return width;
    }

    @Override
    public void setWidth(Integer width) {
        this.width = width;
    }

    @Override
    public Integer getHeight() {
        return height;
    }

    @Override
    public void setHeight(Integer height) {
        this.height = height;
    }
}
