/*
 * Value holder for a group chart. Its one constructor fills every field, and the setters can
 * change them later. Both chart-type flags are constants that report pie and not bar. toString
 * also writes PIE as fixed text, so it does not depend on what those flags return.
 */
package com.samsung.dpd.sirius.report.mvc;

/**
 * Parameters of a group's portlet chart; a pie chart unless a subclass says otherwise
 */
public class GroupChartCommand implements GroupableCommand, SizeableCommand {
    private Long groupId;
    private String groupName;
    private Integer width;
    private Integer height;

    /**
     * This is the only constructor, and the caller supplies every field. Each argument is a
     * reference type, so any of them may be null.
     */
    public GroupChartCommand(Long groupId, String groupName, Integer width, Integer height) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.width = width;
        this.height = height;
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

    /**
     * Fixed false here, and isChartTypePie below is fixed true.
     */
    public boolean isChartTypeBar() {
        return false;
    }

    public boolean isChartTypePie() {
        return true;
    }

    @Override
    public String toString() {
        // String.valueOf turns a null id or size into the text "null" instead of failing. The
        // chart type is written as PIE whatever the flag methods return.
        return "groupId: " + String.valueOf(groupId)
                + ", groupName:" + groupName
                + ", width: " + String.valueOf(width)
                + ", height: " + String.valueOf(height)
                + ", chartType: PIE";
    }
}
