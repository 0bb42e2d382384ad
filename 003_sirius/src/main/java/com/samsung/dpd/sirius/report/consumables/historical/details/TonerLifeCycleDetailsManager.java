/*
 * Combines toner entry storage with registration of history change listeners.
 */
package com.samsung.dpd.sirius.report.consumables.historical.details;

import com.samsung.dpd.sirius.device.event.HistoryPropertyChangeNotifier;

public interface TonerLifeCycleDetailsManager extends TonerLifeCycleDetailsRepository,
        HistoryPropertyChangeNotifier {
}
