/*
 * Picks the paint for the bar at a given row and column of a category dataset.
 */
package com.samsung.dpd.sirius.utils.chart.builder.chart;

import java.awt.Color;

import org.jfree.data.category.CategoryDataset;

public interface CategoryColorGenerator {

    Color generateColor(CategoryDataset categoryDataset, int row, int column);
}
