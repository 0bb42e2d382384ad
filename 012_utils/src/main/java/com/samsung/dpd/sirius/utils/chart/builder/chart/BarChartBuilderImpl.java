/*
 * Builds a 3D bar chart. createChartPlot loads the non-null ChartData values into a category
 * dataset and sets up a BarRenderer3D with integer value labels and the optional legend, tool-tip
 * and URL generators. It then creates the category plot and applies series colors and label
 * positions. Without multivariate, all values share one series and so one color; with it, each row
 * key is its own series.
 */
package com.samsung.dpd.sirius.utils.chart.builder.chart;

import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.List;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryAxis3D;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxis3D;
import org.jfree.chart.labels.AbstractCategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.CategorySeriesLabelGenerator;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class BarChartBuilderImpl extends AbstractChartBuilder {
    private static final Font DEFAULT_SERIES_ITEM_LABEL_FONT = new Font("Serif", Font.PLAIN, 10);
    private static final Color DEFAULT_SERIES_COLOR = new Color(0xff, 0x55, 0x55);
    private static final PlotOrientation DEFAULT_PLOT_ORIENTATION = PlotOrientation.VERTICAL;

    private String categoryAxisName = "";
    private String numberAxisName = "";

    protected Color seriesPaintColor = DEFAULT_SERIES_COLOR;
    private Font seriesItemLabelFont = DEFAULT_SERIES_ITEM_LABEL_FONT;
    private Color seriesItemLabelColor = Color.DARK_GRAY;
    private PlotOrientation plotOrientation = DEFAULT_PLOT_ORIENTATION;
    /**
     * When false, row keys are ignored and every value goes into a single series keyed by the
     * empty string.
     */
    private boolean multivariate = false;

    private CategorySeriesLabelGenerator legendGenerator = null;
    private CategoryToolTipGenerator toolTipGenerator = null;
    /**
     * Optional; when set, it supplies the colors of the dataset's series in place of
     * seriesPaintColor.
     */
    private CategoryColorGenerator colorGenerator = null;
    private CategoryURLGenerator urlGenerator = null;
    private CategoryLabelPositions labelPositions = null;

    public void setAxisNames(String categoryAxisName, String numberAxisName) {
        this.categoryAxisName = categoryAxisName;
        this.numberAxisName = numberAxisName;
    }

    public void setSeriesPaintColor(Color seriesPaintColor) {
        this.seriesPaintColor = seriesPaintColor;
    }

    public void setSeriesItemLabelFont(Font font) {
        seriesItemLabelFont = font;
    }

    public void setPlotOrientation(PlotOrientation orientation) {
        plotOrientation = orientation;
    }

    public void setMultivariate(boolean multivariate) {
        this.multivariate = multivariate;
    }

    public void setLegendGenerator(CategorySeriesLabelGenerator legendGenerator) {
        this.legendGenerator = legendGenerator;
    }

    public void setCategoryToolTipGenerator(CategoryToolTipGenerator toolTipGenerator) {
        this.toolTipGenerator = toolTipGenerator;
    }

    public void setCategoryColorGenerator(CategoryColorGenerator colorGenerator) {
        this.colorGenerator = colorGenerator;
    }

    public void setCategoryURLGenerator(CategoryURLGenerator urlGenerator) {
        this.urlGenerator = urlGenerator;
    }

    public void setCategoryLabelPositions(CategoryLabelPositions labelPositions) {
        this.labelPositions = labelPositions;
    }

    /**
     * Labels each bar with its value truncated to an int, and shows nothing when that int is zero
     * or the value is null: 3.7 shows "3", and 0.4 shows an empty label.
     */
    private static class LabelGenerator extends AbstractCategoryItemLabelGenerator
            implements CategoryItemLabelGenerator {

        public LabelGenerator() {
            super("", NumberFormat.getInstance());
        }

        public String generateLabel(CategoryDataset data, int row, int col) {
            String res = "";
            Number value = data.getValue(row, col);
            if (value != null && value.intValue() != 0) {
                res = String.valueOf(value.intValue());
            }

            return res;
        }
    }

    /**
     * Applies color, integer label generator, label font, label color and visible labels to one
     * series index of the renderer.
     */
    private void setSeriesSettings(BarRenderer renderer, int index, Color color) {
        renderer.setSeriesPaint(index, color);
        renderer.setSeriesItemLabelGenerator(index, new LabelGenerator());
        renderer.setSeriesItemLabelFont(index, seriesItemLabelFont);
        renderer.setSeriesItemLabelPaint(index, seriesItemLabelColor);
        renderer.setSeriesItemLabelsVisible(index, true);
    }

    protected Plot createChartPlot(List<ChartData> data) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (ChartData elem : data) {
            // Null values are skipped, so such an entry adds no category to the dataset.
            if (elem.getValue() == null) {
                continue;
            }

            if (multivariate) {
                // Adding the same row and column keys again replaces the earlier value in the
                // dataset.
                dataset.addValue(elem.getValue(),
                                 elem.getRowKey(),
                                 elem.getColumnKey());
            } else {
                dataset.addValue(elem.getValue(), "", elem.getColumnKey());
            }
        }

        BarRenderer3D barRenderer = new BarRenderer3D();
        // Caps each bar at a third of the space available along the category axis.
        barRenderer.setMaximumBarWidth(0.33f);
        // Runs before the per-series settings below, which also set a label generator for each
        // series they touch.
        setItemLabelSettings(barRenderer, data);
        if (legendGenerator != null) {
            barRenderer.setLegendItemLabelGenerator(legendGenerator);
        }
        if (toolTipGenerator != null) {
            barRenderer.setBaseToolTipGenerator(toolTipGenerator);
        }
        if (urlGenerator != null) {
            barRenderer.setBaseItemURLGenerator(urlGenerator);
        }

        CategoryAxis categoryAxis = new CategoryAxis3D(categoryAxisName);
        NumberAxis numberAxis = new NumberAxis3D(numberAxisName);
        CategoryPlot plot = new CategoryPlot(dataset, categoryAxis, numberAxis, barRenderer);
        setNumberAxisSettings(numberAxis, data);
        plot.setOrientation(plotOrientation);
        plot.setOutlineVisible(false);

        // Series 0 always gets seriesPaintColor first, so the single series of a non-multivariate
        // chart uses it when no color generator is set.
        setSeriesSettings(barRenderer, 0, seriesPaintColor);
        if (colorGenerator != null) {
            // The generator is called for every row and column pair, and each call rewrites the
            // settings of that row's series.
            for (int i = 0; i < dataset.getRowCount(); i += 1) {
                for (int j = 0; j < dataset.getColumnCount(); j += 1) {
                    setSeriesSettings(barRenderer, i, colorGenerator.generateColor(dataset, i, j));
                }
            }
        }

        if (labelPositions != null) {
            plot.getDomainAxis().setCategoryLabelPositions(labelPositions);
        }
        return plot;
    }

    private void setNumberAxisSettings(NumberAxis axis, List<ChartData> data) {
        // Tick marks fall only on whole numbers, matching the integer bar labels.
        axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // Leaves 17% of the axis range free above the highest value, which gives room to the
        // labels drawn outside the bar tops.
        axis.setUpperMargin(0.17);
    }

    /**
     * Picks the label layout from the data. Rotated labels sit 11 units from the bar top instead
     * of 8.
     */
    private void setItemLabelSettings(BarRenderer3D barRenderer, List<ChartData> data) {
        boolean flag = itemLabelNeedRotate(data);
        Double itemLabelOffset = flag ? 11.0 : 8.0;
        // -1.571 radians is a quarter turn, so rotated label text runs along the bar rather than
        // across it.
        ItemLabelPosition itemLabelPosition = flag ? new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
                                                                           TextAnchor.BOTTOM_CENTER,
                                                                           TextAnchor.TOP_CENTER,
                                                                           -1.571)
                : new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_LEFT);

        barRenderer.setItemLabelGenerator(new LabelGenerator());
        barRenderer.setBaseItemLabelsVisible(true);
        barRenderer.setItemLabelAnchorOffset(itemLabelOffset);
        barRenderer.setPositiveItemLabelPosition(itemLabelPosition);
    }

    /**
     * True only when the list has more than 12 entries and at least one non-null value is 100 or
     * more after truncation to int. Entries with null values still count toward the size. For
     * example, 13 entries with one value of 150 give true, while a list of 12 entries never does.
     */
    private boolean itemLabelNeedRotate(List<ChartData> data) {
        boolean flag = false;
        if (data.size() > 12) {
            for (ChartData elem : data) {
                if (elem.getValue() != null && elem.getValue().intValue() >= 100) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }
}
