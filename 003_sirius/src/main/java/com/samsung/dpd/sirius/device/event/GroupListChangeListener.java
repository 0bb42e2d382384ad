package com.samsung.dpd.sirius.device.event;

import java.util.EventListener;

/**
 * Listener to full list of groups changes.
 */
public interface GroupListChangeListener extends EventListener {
    /**
     * One event may cover several groups, all added or all removed.
     */
    void groupListChanged(GroupListChangeEvent event);
}
