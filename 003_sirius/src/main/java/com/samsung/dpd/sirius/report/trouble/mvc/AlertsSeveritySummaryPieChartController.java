/*
 * Renders a 3D pie chart of alert counts by severity for the Spring MVC view chartView. handle
 * takes the first row of the repository's severity summary for the bound command and builds three
 * slices labelled with localized severity names. It colours each slice by matching its label
 * against those same names. The i18nMessages request attribute must be set before handle runs,
 * since the title, slice labels, no-data message and colour matching all read from it. The command
 * must also implement SizeableCommand, whose width and height go into the model beside the chart.
 */
package com.samsung.dpd.sirius.report.trouble.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.report.alert.AlertsSeveritySummaryRepository;
import com.samsung.dpd.sirius.report.mvc.SizeableCommand;
import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.builder.chart.ChartBuilder;
import com.samsung.dpd.sirius.utils.chart.builder.chart.PieColorGenerator;
import com.samsung.dpd.sirius.utils.chart.builder.chart.PieSectionLabelGeneratorToolTipImpl;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.PieDataset;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class AlertsSeveritySummaryPieChartController extends AbstractCommandController {
	
	private AlertsSeveritySummaryRepository repository;
	/**
	 * Holds a message key, not the title text; the key is looked up in i18nMessages when the chart
	 * is built.
	 */
	private String imageTitle;
	
	public void setRepository(AlertsSeveritySummaryRepository repository) {
		this.repository = repository;
	}
	
	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}
	
	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object command, BindException errors)
			throws Exception {
		final Map<String, String> i18nMessages = (Map<String, String>) request.getAttribute("i18nMessages");
		// Only the first row of the summary is used, and it must hold Long values under critical,
		// warning and information.
		Map severitySummary = (Map)repository.getSeveritySummary(command, null).get(0);
		
		PieColorGenerator pcg = new PieColorGenerator() {
			private final Color[] colors = new Color[] {
				new Color(241, 169, 184), new Color(201, 169, 241), new Color(169, 217, 241)};
	
			// Picks a colour by substring match of the slice key against each localized severity
			// name, checked in the order critical, warning, information. A label containing two
			// names takes the first match, and an unmatched key returns null.
			public Color generateColor(PieDataset dataset, Comparable key, int index) {
				if (key.toString().indexOf(i18nMessages.get("CORE_TROUBLE_SEVERITY_CRITICAL")) >= 0) {
					return colors[0];
				} else if (key.toString().indexOf(i18nMessages.get("CORE_TROUBLE_SEVERITY_WARNING")) >= 0) {
					return colors[1];
				} else if (key.toString().indexOf(i18nMessages.get("CORE_TROUBLE_SEVERITY_INFORMATION")) >= 0) {
					return colors[2];
				}
				return null;
			}
	
		};
		
		PieSectionLabelGeneratorToolTipImpl plg = new PieSectionLabelGeneratorToolTipImpl(
				new PieToolTipGenerator() {
					private String makeDescripton(String name, int amount) {
						return String.format("%s (%d)", name, amount);
					}
					
					// The tooltip is the slice name followed by its count in parentheses; for
					// example, a key Critical with value 7 gives "Critical (7)". The value is
					// truncated to int.
					public String generateToolTip(PieDataset data, Comparable key) {
						return makeDescripton((String)key, data.getValue(key).intValue());
					}
		});
		
		ChartBuilder builder = ChartBuilderFactory.createPieChartBuilder(
				i18nMessages.get(this.imageTitle), 
				plg, 
				null, 
				pcg, null);
		builder.setNoDataMessage(i18nMessages.get(I18NKeys.CORE_COMMON_NO_INFORMATION_AVAILABLE.name()));
		
		// The order of adding sets the dataset order: critical, then warning, then information.
		List<ChartData> data = new ArrayList<ChartData>(3);
		data.add(new ChartData(i18nMessages.get("CORE_TROUBLE_SEVERITY_CRITICAL"), 
				(Long)severitySummary.get("critical")));
		data.add(new ChartData(i18nMessages.get("CORE_TROUBLE_SEVERITY_WARNING"), 
				(Long)severitySummary.get("warning")));
		data.add(new ChartData(i18nMessages.get("CORE_TROUBLE_SEVERITY_INFORMATION"), 
				(Long)severitySummary.get("information")));
		
		JFreeChart chart = builder.getChart(data);
		// The cast assumes the pie builder produces a PiePlot3D; the start angle of 290 degrees
		// sets where the first slice begins.
		PiePlot3D plot3D = (PiePlot3D)chart.getPlot();
		plot3D.setStartAngle(290);
		
		ModelAndView mv = new ModelAndView("chartView");
		mv.addObject("chart", chart);
		mv.addObject("width", ((SizeableCommand)command).getWidth());
		mv.addObject("height", ((SizeableCommand)command).getHeight());
		
		return mv;		
	}
	
	public AlertsSeveritySummaryRepository getRepository() {
		return repository;
	}
}
