/*
 * Read-side form of the per-group device counts that carries the Group object instead of a group
 * id. The summary repository's getList queries this type, fetches each row's group in the same
 * query, and orders the rows by their registration position.
 */
package com.samsung.dpd.sirius.report.device.aggregate.current.summary;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.common.Identifiable;

public class GroupSummaryDeviceStatusEx implements Identifiable<Long> {
    private Long id;
    /**
     * getList fills this through a join fetch, so the group is already loaded when the list is
     * returned.
     */
    private Group group;
    
    /**
     * These are the same counts as in GroupSummaryDeviceStatus. They are boxed, so any count never
     * set is null.
     */
    private Long totalNumber;
    private Long normalNumber;
    private Long warningNumber;
    private Long errorNumber;
    private Long disconnectedNumber;
    
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long aId) {
        id = aId;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group aGroup) {
        group = aGroup;
    }

    public Long getTotalNumber() {
        return totalNumber;
    }
    
    public void setTotalNumber(Long aTotalNumber) {
        totalNumber = aTotalNumber;
    }

    public Long getNormalNumber() {
        return normalNumber;
    }

    public void setNormalNumber(Long aNormalNumber) {
        normalNumber = aNormalNumber;
    }

    public Long getWarningNumber() {
        return warningNumber;
    }

    public void setWarningNumber(Long aWarningNumber) {
        warningNumber = aWarningNumber;
    }

    public Long getErrorNumber() {
        return errorNumber;
    }

    public void setErrorNumber(Long aErrorNumber) {
        errorNumber = aErrorNumber;
    }

    public Long getDisconnectedNumber() {
        return disconnectedNumber;
    }

    public void setDisconnectedNumber(Long aDisconnectedNumber) {
        disconnectedNumber = aDisconnectedNumber;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // No separator follows each value, so id 5 prints as "id: 5group: ...", with the next
        // label run on directly.
        buffer.append("id: " + id);
        buffer.append("group: " + group);
        buffer.append("totalNumber: " + totalNumber);
        buffer.append("normalNumber: " + normalNumber);
        buffer.append("warningNumber: " + warningNumber);
        buffer.append("errorNumber: " + errorNumber);
        buffer.append("disconnectedNumber: " + disconnectedNumber);
        
        return buffer.toString();
    }
}
