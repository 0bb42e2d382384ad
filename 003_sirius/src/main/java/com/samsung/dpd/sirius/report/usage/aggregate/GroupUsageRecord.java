/*
 * Bean that holds one group and its total page count over a period, with the group as an object
 * reference.
 */
package com.samsung.dpd.sirius.report.usage.aggregate;

import com.samsung.dpd.sirius.device.Group;

/**
 * The pages the devices of a group printed in a period
 */
public class GroupUsageRecord {
    private long id;
    private Group group;
    /**
     * A boxed Long, unlike the primitive id, so it can be null. Unboxing it without a check throws
     * NullPointerException.
     */
    private Long pagesPrinted;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Long getPagesPrinted() {
        return pagesPrinted;
    }

    public void setPagesPrinted(Long pagesPrinted) {
        this.pagesPrinted = pagesPrinted;
    }
}
