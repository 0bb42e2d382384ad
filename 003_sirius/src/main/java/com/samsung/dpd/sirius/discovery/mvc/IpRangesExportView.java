/*
 * Renders the range collection stored under "ipranges" as a CSV attachment named ipranges.csv.
 * Each range becomes one comma-separated UTF-8 record, with the start address first and the end
 * address second, the column order IpRangesImportController reads back. Addresses are written
 * exactly as stored, including any %scope suffix.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.csvreader.CsvWriter;
import com.samsung.dpd.sirius.discovery.DiscoveryIpRange;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class IpRangesExportView extends AbstractView {

    private static final char DELIMITER = ',';

    @SuppressWarnings("unchecked")
    @Override
    protected void renderMergedOutputModel(Map map, HttpServletRequest request, HttpServletResponse response) throws Exception {

        Collection<DiscoveryIpRange> ips = (Collection<DiscoveryIpRange>) map.get("ipranges");
        response.setContentType("application/csv");
        response.setHeader("Content-Disposition", "attachment;filename=\"ipranges.csv\"");
        CsvWriter csvExporter = new CsvWriter(response.getOutputStream(), DELIMITER, Charset.forName("UTF-8"));
        for (DiscoveryIpRange ip : ips) {
            List<String> stringList = new ArrayList<String>();
            stringList.add(ip.getIpRangeFromAddress());
            stringList.add(ip.getIpRangeToAddress());
            csvExporter.writeRecord(stringList.toArray(new String[stringList.size()]));
        }
        // Flushing before closing pushes the buffered records out to the response stream.
        csvExporter.flush();
        csvExporter.close();
    }
}
