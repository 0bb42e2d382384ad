/*
 * Builds toner status chart data for a group as a grid of colour by state. For each of NORMAL, LOW
 * and EMPTY it asks TonerStatusRepository for the record counts of cyan, magenta, yellow and black
 * toners, giving 12 ChartData entries from 12 count queries. Each entry carries a colour label,
 * the localized state text and the count. addSection copies such an entry into a
 * DefaultCategoryDataset using its value, row key and column key.
 */
package com.samsung.dpd.sirius.report.consumables.aggregate.current;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.utils.Localizator;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.chart.data.builder.ChartDataBuilder;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.category.DefaultCategoryDataset;

public class TonerStatusChartDataBuilderImpl implements ChartDataBuilder<Long> {
    /**
     * Colour labels are indexed in the same order that add queries the toner types: 0 cyan, 1
     * magenta, 2 yellow, 3 black. Reordering one without the other mislabels the counts.
     */
    private final static String[] DESCRIPTION_PREFIX = {"Cyan", "Magenta", "Yellow", "Black"};
    private final TonerStatusRepository tonerStatusRepository;

    public TonerStatusChartDataBuilderImpl(final TonerStatusRepository tonerStatusRepository) {
        this.tonerStatusRepository = tonerStatusRepository;
    }

    protected void addSection(final DefaultCategoryDataset defaultCategoryDataset,
                              final ChartData chartData) {
        defaultCategoryDataset.addValue(
                chartData.getValue(), chartData.getRowKey(), chartData.getColumnKey());
    }

    /**
     * Any state other than NORMAL or LOW, including ALL, gets the EMPTY text.
     */
    private String getDescription(final ConsumablesState consumablesState, final Localizator localizator) {
        I18NKeys i18NKey;
        if (consumablesState.equals(ConsumablesState.NORMAL)) {
            i18NKey = I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_NORMAL;
        } else if (consumablesState.equals(ConsumablesState.LOW)) {
            i18NKey = I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_LOW;
        } else {
            i18NKey = I18NKeys.CORE_CONSUMABLES_REPORT_TYPE_EMPTY;
        }
        return localizator.getString(i18NKey);
    }

    /**
     * Appends four entries for one state, one per colour, always in cyan, magenta, yellow, black
     * order.
     */
    private void add(final List<ChartData> list, final TonerStatusRepository tonerStatusRepository, final Long groupId, final ConsumablesState consumablesState, final String description) {
        final long cyanNumber = tonerStatusRepository.getTotalNumber(groupId, TonerType.CYAN, consumablesState);
        list.add(new ChartData(DESCRIPTION_PREFIX[0], description, Long.valueOf(cyanNumber)));

        final long magentaNumber = tonerStatusRepository.getTotalNumber(
                groupId, TonerType.MAGENTA, consumablesState);
        list.add(new ChartData(DESCRIPTION_PREFIX[1], description, Long.valueOf(magentaNumber)));
        final long yellowNumber = tonerStatusRepository.getTotalNumber(
                groupId, TonerType.YELLOW, consumablesState);
        list.add(new ChartData(DESCRIPTION_PREFIX[2], description, Long.valueOf(yellowNumber)));
        final long blackNumber = tonerStatusRepository.getTotalNumber(
                groupId, TonerType.BLACK, consumablesState);
        list.add(new ChartData(DESCRIPTION_PREFIX[3], description, Long.valueOf(blackNumber)));
    }

    @Override
    public List<ChartData> getList(final Long groupId, final Localizator localizator) {
        // The list grows past its initial capacity of 3; entries come out grouped by state, in
        // NORMAL, LOW, EMPTY order.
        final List<ChartData> list = new ArrayList<ChartData>(3);
        add(list, tonerStatusRepository, groupId, ConsumablesState.NORMAL, getDescription(ConsumablesState.NORMAL, localizator));
        add(list, tonerStatusRepository, groupId, ConsumablesState.LOW, getDescription(ConsumablesState.LOW, localizator));
        add(list, tonerStatusRepository, groupId, ConsumablesState.EMPTY, getDescription(ConsumablesState.EMPTY, localizator));
        return list;
    }
}
