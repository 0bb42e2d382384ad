/*
 * Stored snapshot of device counts for one group, with its own id, that refers to its group only
 * by the plain groupId value. The summary repository deletes rows of this type by groupId, while
 * its list queries return the Ex variant, which holds the Group object itself. All counts are
 * boxed Longs with no default, so a count that was never set stays null.
 */
package com.samsung.dpd.sirius.report.device.aggregate.current.summary;

import com.samsung.dpd.sirius.report.consumables.common.Identifiable;

public class GroupSummaryDeviceStatus implements Identifiable<Long> {
    private Long id;
    /**
     * Because this is a plain value and not an association, HQL can filter on it directly, as the
     * repository's deleteAll does with its groupId subquery.
     */
    private Long groupId;
    
    /**
     * The total and the per-status counts are set independently; nothing in this class keeps the
     * total equal to the sum of the four status counts.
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

    public Long getGroupId() {
        return groupId;
    }
    public void setGroupId(Long aGroupId) {
        groupId = aGroupId;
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

    /**
     * Fields are separated by commas, whereas the Ex variant's toString joins its fields without
     * separators.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("id: " + id).append(", ");
        buffer.append("groupId: " + groupId).append(", ");
        buffer.append("totalNumber: " + totalNumber).append(", ");
        buffer.append("normalNumber: " + normalNumber).append(", ");
        buffer.append("warningNumber: " + warningNumber).append(", ");
        buffer.append("errorNumber: " + errorNumber).append(", ");
        buffer.append("disconnectedNumber: " + disconnectedNumber);
        
        return buffer.toString();
    }
}
