/*
 * Narrows the generic Notifier to listeners for device trouble events.
 */
package com.samsung.dpd.sirius.report.consumables.command;

import com.samsung.dpd.sirius.report.consumables.common.Notifier;
import com.samsung.dpd.sirius.trouble.event.DeviceTroubleListener;

public interface DeviceTroubleNotifier extends Notifier<DeviceTroubleListener> {
}
