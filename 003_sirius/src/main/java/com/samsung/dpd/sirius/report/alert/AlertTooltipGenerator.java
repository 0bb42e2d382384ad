/*
 * Builds pie chart tooltips of the form "name (count)" from the slice key and its dataset value.
 */
package com.samsung.dpd.sirius.report.alert;

import java.io.Serializable;

import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.data.general.PieDataset;

public class AlertTooltipGenerator implements PieToolTipGenerator,
		Serializable {

	private String makeDescripton(String name, int value) {
		return String.format("%s (%d)", name, value);
	}

	@Override
	public String generateToolTip(PieDataset dataset, Comparable key) {
		// The key is cast to String and the value truncated to int, so a slice "Warning" holding
		// 7.9 shows "Warning (7)".
		return makeDescripton((String) key,
				dataset.getValue(key).intValue());
	}
}
