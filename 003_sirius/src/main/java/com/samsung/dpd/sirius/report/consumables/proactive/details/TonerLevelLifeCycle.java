/*
 * Holds one toner-level reading for the proactive reports: a group id, the reading date and the
 * level, on top of the shared consumables life-cycle fields. The FIELD_NAME constants are the
 * property names used in the repository's criteria, so renaming a field means updating its
 * constant.
 */
package com.samsung.dpd.sirius.report.consumables.proactive.details;

import com.samsung.dpd.sirius.report.consumables.ConsumablesMisc;
import com.samsung.dpd.sirius.report.consumables.common.ConsumablesLifeCycle;

import java.util.Calendar;

public class TonerLevelLifeCycle extends ConsumablesLifeCycle {
    public static final String FIELD_NAME_GROUP_ID = "groupId";
    public static final String FIELD_NAME_DATE = "date";
    public static final String FIELD_NAME_TONER_LEVEL = "tonerLevel";

    private Long groupId;
    private Calendar date;
    private Long tonerLevel;

    public Long getTonerLevel() {
        return tonerLevel;
    }

    public void setTonerLevel(Long tonerLevel) {
        this.tonerLevel = tonerLevel;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // date must be set before toString is called, because its time is read directly.
        return super.toString() + ", groupId: " + groupId + ", date: " + ConsumablesMisc.getDate(date.getTime()) + ", tonerLevel: " + tonerLevel;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
