/*
 * Declares a single accessor that reports a toner life cycle event type.
 */
package com.samsung.dpd.sirius.report.consumables.event;

public interface EventTypable {
    public TonerLifeCycleEventType getEventType();
}
