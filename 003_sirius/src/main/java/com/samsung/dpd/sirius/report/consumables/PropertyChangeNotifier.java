package com.samsung.dpd.sirius.report.consumables;

import java.beans.PropertyChangeListener;

/**
 * Notifier of property changes
 */
public interface PropertyChangeNotifier {

    /**
     * Adds property change listener
     *
     * @param listener listener to add
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Removes property change listener
     *
     * @param listener listener to remove
     */
    void removePropertyChangeListener(PropertyChangeListener listener);

}
