/*
 * A standard bean property change event extended with a Calendar timestamp, so listeners learn
 * when the change happened as well as its old and new values.
 */
package com.samsung.dpd.sirius.device.event;

import java.beans.PropertyChangeEvent;
import java.util.Calendar;

public class HistoryPropertyChangeEvent extends PropertyChangeEvent {

    private final Calendar time;

    public HistoryPropertyChangeEvent(Object source, String propertyName, Object oldValue, Object newValue, Calendar time) {
        super(source, propertyName, oldValue, newValue);
        this.time = time;
    }

    public Calendar getTime() {
        return time;
    }
}
