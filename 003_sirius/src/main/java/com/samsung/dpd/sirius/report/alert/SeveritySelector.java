/*
 * Lets a selector carry the severity ids to filter on and the flags that choose which severities
 * to count.
 */
package com.samsung.dpd.sirius.report.alert;

public interface SeveritySelector {

	Integer [] getSeverity();

	void setSeverity(Integer [] severity);

	boolean isCritical();

	boolean isWarning();

	boolean isInformation();
}
