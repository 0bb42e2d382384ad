/*
 * Builds pie-chart links from a base URL and parameters derived from the section key alone; the
 * dataset and section index are ignored. A null generator yields the bare URL with no "?".
 */
package com.samsung.dpd.sirius.utils.chart;

import org.jfree.chart.urls.PieURLGenerator;
import org.jfree.data.general.PieDataset;

public class PieURLGeneratorImpl implements PieURLGenerator {
    private final String url;
    private final PieURLParamsGenerator generator;

    public PieURLGeneratorImpl(String url, PieURLParamsGenerator generator) {
        this.url = url;
        this.generator = generator;
    }

    @Override
    public String generateURL(PieDataset pieDataset, Comparable comparable, int section) {
        return url + (generator != null ? ("?" + generator.getParams(comparable)) : "");
    }
}
