/*
 * Callback that receives timestamped property changes from a HistoryPropertyChangeNotifier.
 */
package com.samsung.dpd.sirius.device.event;

import java.util.EventListener;

public interface HistoryPropertyChangeListener extends EventListener {
    void historyPropertyChange(HistoryPropertyChangeEvent event);
}
