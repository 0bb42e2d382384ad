/*
 * Holds one row of the disconnected-device summary: a group plus four counts, one per age bracket
 * of the status record time. Hibernate's aliasToBean transformer fills it through the setters by
 * matching each select alias to a property name. Renaming a setter breaks that mapping.
 */
package com.samsung.dpd.sirius.report.device.aggregate.details.summary;

import com.samsung.dpd.sirius.device.Group;

public class GroupSummaryDisconnectedDeviceStatusEx {
    private Group group;

    /**
     * The counts are boxed, so each stays null until the transformer sets it.
     */
    private Long lessOneWeekNumber;
    private Long lessTwoWeekNumber;
    private Long lessOneMonthNumber;
    private Long afterOneMonthNumber;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Long getLessOneWeekNumber() {
        return lessOneWeekNumber;
    }

    public void setLessOneWeekNumber(Long lessOneWeekNumber) {
        this.lessOneWeekNumber = lessOneWeekNumber;
    }

    public Long getLessTwoWeekNumber() {
        return lessTwoWeekNumber;
    }

    public void setLessTwoWeekNumber(Long lessTwoWeekNumber) {
        this.lessTwoWeekNumber = lessTwoWeekNumber;
    }

    public Long getLessOneMonthNumber() {
        return lessOneMonthNumber;
    }

    public void setLessOneMonthNumber(Long lessOneMonthNumber) {
        this.lessOneMonthNumber = lessOneMonthNumber;
    }

    public Long getAfterOneMonthNumber() {
        return afterOneMonthNumber;
    }

    public void setAfterOneMonthNumber(Long afterOneMonthNumber) {
        this.afterOneMonthNumber = afterOneMonthNumber;
    }

    @Override
    public String toString() {
        // The counts are read through the getters, and the group is printed with its own toString.
        // Any value still unset prints as "null".
        return "group: " + group
                + ", lessOneWeekNumber: " + getLessOneWeekNumber()
                + ", lessTwoWeekNumber: " + getLessTwoWeekNumber()
                + ", lessOneMonthNumber: " + getLessOneMonthNumber()
                + ", afterOneMonthNumber: " + getAfterOneMonthNumber();
    }
}
