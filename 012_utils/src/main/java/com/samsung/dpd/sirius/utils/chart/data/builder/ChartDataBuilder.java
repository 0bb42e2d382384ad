package com.samsung.dpd.sirius.utils.chart.data.builder;

import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.util.List;

/**
 * Base interface of all chart data builders. Provides single abstract method
 * <tt>getList</tt>.
 * 
 * 
 * @param <T>
 *            class of the object to create list on
 */
public interface ChartDataBuilder<T> {

    /**
     * Returns list of {@link ChartData} objects.
     * 
     * @param someObject
     *            object to create list from
     * @param locale
     *            localizator
     * 
     * @return list of ChartData where each element represents one dataset(one
     *         table under the chart)
     */
    public List<ChartData> getList(T someObject, Localizator locale);

}
