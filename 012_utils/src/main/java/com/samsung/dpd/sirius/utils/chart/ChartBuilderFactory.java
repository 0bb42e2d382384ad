/*
 * Creates pie and bar chart builders set up with a title and optional label, tool tip, color, URL
 * and legend generators. A null optional argument is not set, so the builder keeps its own
 * default. The shorter bar overloads fill in null for the missing multivariate and label-position
 * arguments and delegate to the seven-argument version. That version and the eight-argument one
 * share initBuilder, which applies the common bar settings.
 */
package com.samsung.dpd.sirius.utils.chart;

import com.samsung.dpd.sirius.utils.Pair;
import com.samsung.dpd.sirius.utils.chart.builder.chart.BarChartBuilderImpl;
import com.samsung.dpd.sirius.utils.chart.builder.chart.CategoryColorGenerator;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.chart.PieChartBuilderImpl;
import com.samsung.dpd.sirius.utils.chart.builder.chart.PieColorGenerator;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.labels.CategorySeriesLabelGenerator;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.chart.urls.PieURLGenerator;

public class ChartBuilderFactory {
	
	
	public static ChartBuilder createPieChartBuilder(
			String title,			
			PieSectionLabelGenerator pieSectionLabelGenerator,
			PieToolTipGenerator pieToolTipGenerator,
			PieColorGenerator pieColorGenerator,
			PieURLGenerator pieURLGenerator) {
		
		
		PieChartBuilderImpl builder = new PieChartBuilderImpl();		
		
		builder.setTitle(title);			
			
		// The legend is turned on only when a section label generator is given; without one, the
		// pie builder's default legend setting stays.
		if (pieSectionLabelGenerator != null) {
			builder.setCreateLegend(true);
			builder.setPieSectionLabelGenerator(pieSectionLabelGenerator);	
		}				
		
		if (pieToolTipGenerator != null) {
			builder.setPieToolTipGenerator(pieToolTipGenerator);				
		}
		
	    if (pieColorGenerator != null) {
	    	builder.setPieColorGenerator(pieColorGenerator);
	    }
	    
	    if (pieURLGenerator != null) {
	    	builder.setPieURLGenerator(pieURLGenerator);
	    }				
			
	    return builder;	    
	}	
	
	
	/**
	 * Passes null for both multivariate and label positions, so the builder keeps its defaults for
	 * each.
	 */
	public static ChartBuilder createBarChartBuilder(
			String title,
			Pair<String, String> axisNames,
			CategoryToolTipGenerator categoryToolTipGenerator,
			CategoryColorGenerator categoryColorGenerator,
			CategoryURLGenerator categoryURLGenerator) {
		
		return createBarChartBuilder(title, axisNames, null, 
				categoryToolTipGenerator,
				categoryColorGenerator,
				categoryURLGenerator,
				null);			
	}
	
	
	/**
	 * Same as the five-argument version but with explicit label positions; multivariate stays
	 * unset.
	 */
	public static ChartBuilder createBarChartBuilder(
			String title,
			Pair<String, String> axisNames,			
			CategoryToolTipGenerator categoryToolTipGenerator,
			CategoryColorGenerator categoryColorGenerator,
			CategoryURLGenerator categoryURLGenerator,
			CategoryLabelPositions categoryLabelPositions) {
		
		return createBarChartBuilder(title, axisNames, null, 
				categoryToolTipGenerator,
				categoryColorGenerator,
				categoryURLGenerator,
				categoryLabelPositions);			
	}
	
	
	/**
	 * Multivariate is a Boolean so that null can mean unset; label positions stay at the builder
	 * default.
	 */
	public static ChartBuilder createBarChartBuilder(
			String title,
			Pair<String, String> axisNames,
			Boolean multivariate,
			CategoryToolTipGenerator categoryToolTipGenerator,
			CategoryColorGenerator categoryColorGenerator,
			CategoryURLGenerator categoryURLGenerator) {		
		
		return createBarChartBuilder(title, axisNames, multivariate, 
				categoryToolTipGenerator, 
				categoryColorGenerator, 
				categoryURLGenerator,
				null);
	}
		
	
	/**
	 * Builds a plain bar chart builder with no legend generator; every other bar overload except
	 * the eight-argument one ends here.
	 */
	public static ChartBuilder createBarChartBuilder(
			String title,
			Pair<String, String> axisNames,
			Boolean multivariate,
			CategoryToolTipGenerator categoryToolTipGenerator,
			CategoryColorGenerator categoryColorGenerator,
			CategoryURLGenerator categoryURLGenerator,
			CategoryLabelPositions categoryLabelPositions) {
		
		BarChartBuilderImpl builder = new BarChartBuilderImpl();
		
		initBuilder(builder, title, axisNames, 
				multivariate, 
				categoryToolTipGenerator, 
				categoryColorGenerator, 
				categoryURLGenerator,
				categoryLabelPositions);			
		
	    return builder;	    
	}	
	
	
	public static ChartBuilder createBarChartBuilder(
			String title,
			Pair<String, String> axisNames,			
			Boolean multivariate,
			CategorySeriesLabelGenerator categorySeriesLabelGenerator,
			CategoryToolTipGenerator categoryToolTipGenerator,
			CategoryColorGenerator categoryColorGenerator,
			CategoryURLGenerator categoryURLGenerator,
			CategoryLabelPositions categoryLabelPositions) {
		
		BarChartBuilderImpl builder = null;
		
		// With a series label generator, the builder is an anonymous subclass whose
		// buildChartLegend calls commonBuildChartLegend instead of the inherited implementation.
		if (categorySeriesLabelGenerator == null) {
			builder = new BarChartBuilderImpl();
		} else {
			builder = new BarChartBuilderImpl() {
				protected void buildChartLegend(JFreeChart chart) {
					commonBuildChartLegend(chart);
				}
			};
		}
		
		initBuilder(builder, title, axisNames, 
				multivariate, 
				categoryToolTipGenerator, 
				categoryColorGenerator, 
				categoryURLGenerator,
				categoryLabelPositions);
	    
	    // Legend creation and its generator are enabled together, and only on the subclassed
	    // builder created above.
	    if (categorySeriesLabelGenerator != null) {
	    	builder.setCreateLegend(true);
	    	builder.setLegendGenerator(categorySeriesLabelGenerator);
	    }	    	    	
			
	    return builder;	    
	}	
	
	
	/**
	 * Applies the settings shared by every bar builder; title and axis names are always set, and
	 * the rest only when they are not null.
	 */
	private static void initBuilder(BarChartBuilderImpl builder, String title,
			Pair<String, String> axisNames, Boolean multivariate,
			CategoryToolTipGenerator categoryToolTipGenerator,
			CategoryColorGenerator categoryColorGenerator,
			CategoryURLGenerator categoryURLGenerator,
			CategoryLabelPositions categoryLabelPositions) {
		
		builder.setTitle(title);
		
		// axisNames is used without a null check, so a null pair throws NullPointerException.
		builder.setAxisNames(
				axisNames.getFirst(), axisNames.getSecond());
		
		// A null Boolean leaves the builder's multivariate default unchanged.
		if (multivariate != null) {
			builder.setMultivariate(multivariate);
		}		
			
		if (categoryToolTipGenerator != null) {
	    	builder.setCategoryToolTipGenerator(categoryToolTipGenerator);			
	    }
		
	    if (categoryColorGenerator != null) {
	    	builder.setCategoryColorGenerator(categoryColorGenerator);
	    }
	    
	    if (categoryURLGenerator != null) {
	    	builder.setCategoryURLGenerator(categoryURLGenerator);
	    }
	    
	    if (categoryLabelPositions != null) {
	    	builder.setCategoryLabelPositions(categoryLabelPositions);
	    }		
	}
	
}
