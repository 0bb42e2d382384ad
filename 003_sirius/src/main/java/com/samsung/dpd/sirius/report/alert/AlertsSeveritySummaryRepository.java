/*
 * Source of per-severity alert totals, optionally limited to selected devices.
 */
package com.samsung.dpd.sirius.report.alert;

import java.util.List;

public interface AlertsSeveritySummaryRepository {
    
    List getSeveritySummary (Object parameters, List< Long > selectedDeviceIds);
    
}
