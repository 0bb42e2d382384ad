/*
 * Gives every pie section the same link, the URL passed to the constructor, whatever its key or
 * index.
 */
package com.samsung.dpd.sirius.utils.chart.builder.chart;

import org.jfree.chart.urls.PieURLGenerator;
import org.jfree.data.general.PieDataset;

public class SimplePieURLGeneratorImpl implements PieURLGenerator {

    private String url;

    public SimplePieURLGeneratorImpl(String url) {
        this.url = url;
    }

    public String generateURL(PieDataset dataset, Comparable key, int index) {
        return url;
    }
}
