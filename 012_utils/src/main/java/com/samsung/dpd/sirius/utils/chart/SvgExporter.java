package com.samsung.dpd.sirius.utils.chart;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.jfree.chart.JFreeChart;
import org.w3c.dom.Document;

public class SvgExporter {

	private static int WIDTH  = 550;
	private static int HEIGHT = 320;
	
	
	/**
	 * Renders the chart at a fixed 550 x 320 into a new DOM document and returns the SVG markup as
	 * a string. Configuration and streaming errors are rethrown unchecked.
	 */
	public static String exportChartToSvg(JFreeChart chart) {
        // Create an empty XML document
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
        Document document = builder.newDocument();
 
        // Create an instance of the SVG Generator
        SVGGraphics2D graphics = new SVGGraphics2D(document);
        
        // Set the numeric precision of the generated coordinates
        graphics.getGeneratorContext().setPrecision(12);
        
        // Configure the SVG Graphics2D width and height
        graphics.setSVGCanvasSize(new Dimension(WIDTH, HEIGHT));
 
        // Let the chart produce its output
        chart.draw(graphics, new Rectangle2D.Double(0, 0, WIDTH, HEIGHT), null);
        
        StringWriter sw = new StringWriter();
		try {
			graphics.stream(sw);
		} catch (SVGGraphics2DIOException e) {
			throw new RuntimeException(e);			
		}
        
        return sw.toString();
	}
	
}
