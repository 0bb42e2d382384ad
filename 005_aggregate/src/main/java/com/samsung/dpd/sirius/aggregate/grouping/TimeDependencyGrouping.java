/*
 * Base for Calendar groupings: map rejects any non-Calendar value, including null, with
 * IllegalArgumentException, then delegates the Calendar to the subclass's mapDate.
 */
package com.samsung.dpd.sirius.aggregate.grouping;

import java.util.Calendar;

public abstract class TimeDependencyGrouping implements DependencyGrouping {
    protected abstract Calendar mapDate(Calendar sourtceStorage);

    public Object map(Object sourceObject) {
        if (!(sourceObject instanceof Calendar)) {
            throw new IllegalArgumentException("Calendar type value expected");
        }
        return mapDate((Calendar) sourceObject);
    }
}
