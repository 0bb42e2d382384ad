/*
 * Renders the JFreeChart stored under "chart" in the model as an uncached PNG of the model's width
 * and height.
 */
package com.samsung.dpd.sirius.utils.mvc;

import java.awt.Color;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.springframework.web.servlet.View;

public class ChartView implements View {

    @Override
    public void render(@SuppressWarnings("rawtypes") Map model, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ServletOutputStream out = response.getOutputStream();

        try {
            response.addHeader("Cache-Control", "no-cache");
            response.addHeader("Pragma", "no-cache");
            response.addHeader("Expires", "-1");
            response.addHeader("Content-type", "image/png");

            JFreeChart chart = (JFreeChart) model.get("chart");
            Object wObj = model.get("width");
            // Absent sizes default to 800 by 400 pixels. A present value must be an Integer for
            // the cast to succeed.
            int width = wObj == null ? 800 : (Integer) wObj;

            Object hObj = model.get("height");
            int height = hObj == null ? 400 : (Integer) hObj;

            // This changes the chart object itself, so its background stays white after rendering.
            chart.setBackgroundPaint(Color.white);

            ChartUtilities.writeChartAsPNG(out, chart, width, height);

        } finally {
            // Closed in finally, so the response stream ends even if the chart is missing or
            // drawing fails.
            out.close();
        }
    }

    @Override
    public String getContentType() {
        return "image/png";
    }
}
