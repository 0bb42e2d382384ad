/*
 * Gives every bar the same link: the URL passed to the constructor, whatever the series or
 * category.
 */
package com.samsung.dpd.sirius.utils.chart.builder.chart;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

public class SimpleCategoryURLGeneratorImpl implements CategoryURLGenerator {

    private String url;

    public SimpleCategoryURLGeneratorImpl(String url) {
        this.url = url;
    }

    public String generateURL(CategoryDataset dataset, int series, int category) {
        return url;
    }
}
