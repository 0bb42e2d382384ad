/*
 * Picks the paint for one pie section, given its key and its position in the dataset.
 */
package com.samsung.dpd.sirius.utils.chart.builder.chart;

import java.awt.Color;

import org.jfree.data.general.PieDataset;

public interface PieColorGenerator {

    Color generateColor(PieDataset pieDataset, Comparable key, int index);
}
