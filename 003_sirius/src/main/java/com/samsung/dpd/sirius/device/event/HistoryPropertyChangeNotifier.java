/*
 * Lets HistoryPropertyChangeListener instances register for, and unregister from, timestamped
 * property change events.
 */
package com.samsung.dpd.sirius.device.event;

public interface HistoryPropertyChangeNotifier {

    void addHistoryPropertyChangeListener(HistoryPropertyChangeListener listener);

    void removeHistoryPropertyChangeListener(HistoryPropertyChangeListener listener);
}
