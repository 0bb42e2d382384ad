/*
 * Abstract bean holding the number of toner replacements of one toner type in a group, with an id.
 * It has no period field and no logic of its own; every field is set through its setter.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.historical.summary;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.report.consumables.TonerType;

/**
 * The toner replacements of a group in a period
 */
public abstract class AbstractTonerLifeCycleSummaryRecord {
    private Long id;
    private Group group;
    private TonerType tonerType;
    /**
     * Boxed, so it is null rather than 0 until set; callers adding to it must check for null
     * first.
     */
    private Long numberOfReplacements;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public TonerType getTonerType() {
        return tonerType;
    }

    public void setTonerType(TonerType tonerType) {
        this.tonerType = tonerType;
    }

    public Long getNumberOfReplacements() {
        return numberOfReplacements;
    }

    public void setNumberOfReplacements(Long numberOfReplacements) {
        this.numberOfReplacements = numberOfReplacements;
    }
}
