/*
 * Builds chart click links by joining a base URL with parameters from a CategoryURLParamsGenerator
 * chosen by series and category index. With no generator the bare URL is returned, with no "?"
 * added.
 */
package com.samsung.dpd.sirius.utils.chart;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

public class CategoryURLGeneratorImpl implements CategoryURLGenerator {
    private final String url;
    private final CategoryURLParamsGenerator generator;

    public CategoryURLGeneratorImpl(String url, CategoryURLParamsGenerator generator) {
        this.url = url;
        this.generator = generator;
    }

    @Override
    public String generateURL(CategoryDataset categoryDataset, int series, int category) {
        // The dataset is ignored; for example url "devices" with params "filterId=x" gives
        // "devices?filterId=x".
        return url + (generator != null ? ("?" + generator.getParams(series, category)) : "");
    }
}
