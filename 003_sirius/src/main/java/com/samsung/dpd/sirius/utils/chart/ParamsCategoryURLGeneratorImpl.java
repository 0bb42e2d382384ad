/*
 * Builds category-chart links as base URL, "?" and generator parameters. The generator must not be
 * null, because it is always called, unlike in CategoryURLGeneratorImpl.
 */
package com.samsung.dpd.sirius.utils.chart;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

public class ParamsCategoryURLGeneratorImpl implements CategoryURLGenerator {
    private final String url;
    private final CategoryURLParamsGenerator generator;

    public ParamsCategoryURLGeneratorImpl(String url, CategoryURLParamsGenerator generator) {
        this.url = url;
        this.generator = generator;
    }

    @Override
    public String generateURL(CategoryDataset categoryDataset, int series, int category) {
        return url + "?" + generator.getParams(series, category);
    }
}
