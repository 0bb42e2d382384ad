/*
 * Reads an uploaded CSV file and takes the first column of each record as a host name or IP
 * address. The entries are stored as a new timestamped CSV file, and its id and address count are
 * returned as JSON. Any value that fails validateDomainName, or an upload with no entries, is
 * rejected with the invalid-format warning. The timestamp leaves the file subject to cleaning
 * until a saved template takes it over.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.csvreader.CsvReader;
import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.utils.UnicodeStreamReader;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

import sun.net.util.IPAddressUtil;

public class CsvUploadController extends ErrorHandlingCommandController {


    /**
     * A label is one alphanumeric, or alphanumerics and hyphens that start and end with an
     * alphanumeric: 'a' and 'ab-1' match, while '-a' and 'a-' do not.
     */
    static final String domainIdentifier = "((\\p{Alnum})([-]|(\\p{Alnum}))*(\\p{Alnum}))|(\\p{Alnum})";
    static final String oneAlpha = "(.)*((\\p{Alpha})|[-])(.)*";
    /**
     * Labels are joined by single dots, so an empty label or a trailing dot does not match.
     */
    static final String domainNameRule = "(" + domainIdentifier + ")((\\.)(" + domainIdentifier + "))*";

    static final char DELIMITER = ',';

    CsvManager csvManager;

    @Required
    public void setCsvManager(CsvManager csvManager) {
        this.csvManager = csvManager;
    }

    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
        CsvUploadCommand cmd = (CsvUploadCommand) o;
        // The reader wraps the upload stream, and the finally block closes it whether the upload
        // succeeds or throws.
        CsvReader csvReader = new CsvReader(new UnicodeStreamReader(cmd.getCsvFile().getInputStream()), DELIMITER);

        try {
            CsvFile csvFile = new CsvFile();
            Set<CsvIp> ipSet = new HashSet<CsvIp>();
            while (csvReader.readRecord()) {
                String[] values = csvReader.getValues();
                // Only the first column is used; extra columns are ignored, and a record with no
                // values is skipped.
                if (values.length > 0) {
                    String domainName = values[0];
                    if (validateDomainName(domainName)) {
                        CsvIp csvIp = new CsvIp();
                        csvIp.setIpAddress(domainName);
                        csvIp.setCsvFile(csvFile);
                        ipSet.add(csvIp);
                    } else {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13001,
                                I18NKeys.CORE_DISCOVERY_ERROR_INVALID_CSV_FORMAT);
                    }
                }
            }
            if (ipSet.size() <= 0) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING, 13001,
                        I18NKeys.CORE_DISCOVERY_ERROR_INVALID_CSV_FORMAT);
            }
            csvFile.setTimeStamp(new Date());
            csvFile.setIpAddresses(ipSet);
            // Saving assigns the id that is sent back to the client as csvfileid.
            csvFile = csvManager.saveFile(csvFile);
            Map<String, Object> modelMap = new HashMap<String, Object>();
            modelMap.put("success", true);
            modelMap.put("csvfileid", csvFile.getId());
            // The count comes from the in-memory set, so entries the set treated as equal are
            // counted once.
            modelMap.put("csvfileipcount", csvFile.getIpAddresses().size());
            BaseJsonView jsonView = new BaseJsonView();
            return new ModelAndView(jsonView, modelMap);
        } finally {
            csvReader.close();
        }


    }

    public static boolean validateDomainName(String domainName) {
        if (domainName == null) {
            return false;
        }

        if (IPAddressUtil.isIPv4LiteralAddress(domainName) || IPAddressUtil.isIPv6LiteralAddress(domainName)) {
            return true;
        }
        // The whole name is capped at 63 characters and must match both patterns:
        // 'printer-01.local' passes, while '12345' fails for lacking a letter or hyphen.
        return domainName.length() <= 63 && domainName.matches(domainNameRule) && domainName.matches(oneAlpha);
    }
}
