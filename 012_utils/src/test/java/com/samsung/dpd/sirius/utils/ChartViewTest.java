package com.samsung.dpd.sirius.utils;

import static org.junit.Assert.assertEquals;

import com.samsung.dpd.sirius.utils.chart.ChartBuilderFactory;
import com.samsung.dpd.sirius.utils.chart.data.ChartData;
import com.samsung.dpd.sirius.utils.mvc.ChartView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jfree.chart.JFreeChart;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ChartViewTest {

    @Test
    public void rendersABarChartOfChartDataAsPng() throws Exception {
        JFreeChart chart = ChartBuilderFactory.createBarChartBuilder("Toners", new Pair<String, String>("", "Devices"),
                true, null, null, null).getChart(Arrays.asList(
                new ChartData("cyan", "Low", 3L), new ChartData("black", "Low", 5L), new ChartData("black", "Empty", 1L)));
        // Three entries give two dataset rows, because entries that share a key share a row.
        assertEquals(2, chart.getCategoryPlot().getDataset().getRowCount());

        Map<String, Object> model = new HashMap<String, Object>();
        model.put("chart", chart);
        // Only a width is given; the 400 pixel height checked below comes from ChartView.
        model.put("width", 300);
        MockHttpServletResponse response = new MockHttpServletResponse();
        new ChartView().render(model, new MockHttpServletRequest(), response);

        // The header is looked up under the name "Content-type" exactly.
        assertEquals("image/png", response.getHeader("Content-type"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(response.getContentAsByteArray()));
        assertEquals(300, image.getWidth());
        assertEquals(400, image.getHeight());
    }
}
