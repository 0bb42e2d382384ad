package com.samsung.dpd.sirius.report.analysis;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * Links the bars of an analysis chart to the period they show, for the period selector of the page:
 * "#period=&lt;type&gt;&amp;category=&lt;category&gt;"
 */
public class PeriodSelectorCategoryURLGeneratorImpl implements CategoryURLGenerator {

    private final PeriodType periodType;

    public PeriodSelectorCategoryURLGeneratorImpl(PeriodType periodType) {
        this.periodType = periodType;
    }

    @Override
    public String generateURL(CategoryDataset dataset, int series, int category) {
        return "#period=" + periodType + "&category=" + dataset.getColumnKey(category);
    }
}
