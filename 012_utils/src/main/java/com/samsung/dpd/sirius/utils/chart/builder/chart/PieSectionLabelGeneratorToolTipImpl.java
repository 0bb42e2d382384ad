/*
 * Produces pie section labels by reusing a tool-tip generator, so a legend or section label shows
 * the same text as the tool tip. The no-argument constructor uses JFreeChart's standard tool-tip
 * generator. The attributed form wraps the plain label and adds no styling.
 */
package com.samsung.dpd.sirius.utils.chart.builder.chart;

import java.io.Serializable;
import java.text.AttributedString;

import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.data.general.PieDataset;

public class PieSectionLabelGeneratorToolTipImpl implements PieSectionLabelGenerator, Serializable {

    private PieToolTipGenerator toolTipGenerator;

    public PieSectionLabelGeneratorToolTipImpl(PieToolTipGenerator toolTipGenerator) {
        this.toolTipGenerator = toolTipGenerator;
    }

    public PieSectionLabelGeneratorToolTipImpl() {
        this(new StandardPieToolTipGenerator());
    }

    public String generateSectionLabel(PieDataset pieDataset, Comparable key) {
        return toolTipGenerator.generateToolTip(pieDataset, key);
    }

    public AttributedString generateAttributedSectionLabel(PieDataset pieDataset, Comparable key) {
        return new AttributedString(generateSectionLabel(pieDataset, key));
    }
}
