/*
 * Chooses a pie slice colour by finding which localized severity label (critical, then warning,
 * then information) appears inside the slice key. Each label is looked up through the injected
 * localizator on every call, so the match follows that localizator's language. A key that contains
 * none of the three labels gets null instead of a colour.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.builder.chart.PieColorGenerator;

import java.awt.Color;

import org.jfree.data.general.PieDataset;

public class AlertSeverityColorGenerator implements PieColorGenerator{
	
	/**
	 * Indexed by severity: entry 0 for critical, 1 for warning and 2 for information.
	 */
	private final Color[] colors = {
			new Color(241, 169, 184),
			new Color(201, 169, 241),
			new Color(169, 217, 241) };
	
	private Localizator localizator;
	
	public AlertSeverityColorGenerator(Localizator localizator) {
		super();
		this.localizator = localizator;
	}
	
	@Override
	public Color generateColor(PieDataset dataset, Comparable key, int section) {
		// This is a substring match, not equality, and critical is tested first, so a key
		// containing both the critical and warning labels gets entry 0.
		if (key.toString().indexOf(localizator.getString("CORE_TROUBLE_SEVERITY_CRITICAL")) >= 0) {
			return colors[0];
		} else if (key.toString().indexOf(localizator.getString("CORE_TROUBLE_SEVERITY_WARNING")) >= 0) {
			return colors[1];
		} else if (key.toString().indexOf(localizator.getString("CORE_TROUBLE_SEVERITY_INFORMATION")) >= 0) {
			return colors[2];
		}
		// No label matched, so the slice gets no colour from this generator.
		return null;
	}
}
