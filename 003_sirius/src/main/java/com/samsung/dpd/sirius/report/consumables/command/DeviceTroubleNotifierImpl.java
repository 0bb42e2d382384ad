/*
 * Adapts a TroubleManager to DeviceTroubleNotifier by forwarding listener registration and removal
 * to its property-change listener methods. The constructor is package-private, so instances are
 * created from within this package.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.trouble.TroubleManager;
import com.samsung.dpd.sirius.trouble.event.DeviceTroubleListener;

public class DeviceTroubleNotifierImpl implements DeviceTroubleNotifier {
    private TroubleManager notifier;

    DeviceTroubleNotifierImpl(TroubleManager notifier) {
        this.notifier = notifier;
    }

    @Override
    public void addListener(DeviceTroubleListener listener) {
        notifier.addPropertyChangeListener(listener);

    }

    @Override
    public void removeListener(DeviceTroubleListener listener) {
        notifier.removePropertyChangeListener(listener);

    }
}
