/*
 * Parses an uploaded CSV of IP ranges, one start,end pair per record, validates each pair and
 * returns the accepted ranges in a JSON model with success set to true. Validation matches
 * IpRangesExportController's, except that bad addresses or scopes use code 13001 here. Ranges are
 * gathered in a HashSet, so duplicates collapse as far as DiscoveryIpRange's equals and hashCode
 * allow. A file yielding no range is rejected as 13001. Any exception ends the import for the
 * whole file, and the finally block closes the reader in every case.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.csvreader.CsvReader;
import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.discovery.DiscoveryIpRange;
import com.samsung.dpd.sirius.utils.UnicodeStreamReader;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

import sun.net.util.IPAddressUtil;

/*
* Reads IP ranges from an uploaded CSV file and returns them as JSON.
*/
public class IpRangesImportController extends ErrorHandlingCommandController {

    final static char DELIMITER = ',';

    @SuppressWarnings("unchecked")
    @Override
    protected ModelAndView doInErrorHandler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
        CsvUploadCommand command = (CsvUploadCommand) o;
        // The reader wraps the uploaded file's stream; it is opened before the try, so the finally
        // only ever closes a reader that was created.
        CsvReader csvReader = new CsvReader(new UnicodeStreamReader(command.getCsvFile().getInputStream()), DELIMITER);
        try {
            Set<DiscoveryIpRange> discoveryIpRanges = new HashSet<DiscoveryIpRange>();
            while (csvReader.readRecord()) {
                String[] values = csvReader.getValues();

                // Each record must have exactly two fields, start then end, matching the export's
                // column order; any other count fails the whole file.
                if (values.length != 2) {
                    throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                            13001L, I18NKeys.CORE_DISCOVERY_ERROR_INVALID_CSV_FORMAT, new Object[0]);
                }

                String toAddrStr = values[1];
                String fromAddrStr = values[0];

                //valid ipv4|ipv6 addresses with same scope id
                Integer scopeIdFrom = null;
                Integer scopeIdTo = null;

                // Scope ids come from the text after '%', via Integer.decode. If the from-suffix
                // cannot be parsed, both scopes stay null. If only the to-suffix cannot be parsed,
                // only the to-scope stays null, and the pair is rejected below.
                try {
                    int indexPercentage = fromAddrStr.indexOf("%");
                    if (indexPercentage >= 0) {
                        scopeIdFrom = Integer.decode(fromAddrStr.substring(indexPercentage + 1));
                    }
                    indexPercentage = toAddrStr.indexOf("%");
                    if (indexPercentage >= 0) {
                        scopeIdTo = Integer.decode(toAddrStr.substring(indexPercentage + 1));
                    }
                } catch (NumberFormatException nfe) {
                    //do nothing
                }

                // Both strings must be IPv4 or IPv6 literals, and the scopes must be both absent
                // or equal, such as "%2" on both sides.
                if (!(IPAddressUtil.isIPv4LiteralAddress(fromAddrStr) || IPAddressUtil.isIPv6LiteralAddress(fromAddrStr))
                        || !((IPAddressUtil.isIPv4LiteralAddress(toAddrStr) || IPAddressUtil.isIPv6LiteralAddress(toAddrStr)))
                        || !((scopeIdFrom == null && scopeIdTo == null) || (scopeIdFrom!=null && scopeIdTo!=null && scopeIdFrom.equals(scopeIdTo)))) {
                    throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                            13001L, I18NKeys.CORE_DISCOVERY_ERROR_INVALID_CSV_FORMAT, new Object[0]);
                }

                //build range and validate ip addresses
                DiscoveryIpRange discoveryIpRange = new DiscoveryIpRange();
                discoveryIpRange.setIpRangeFromAddress(fromAddrStr);
                discoveryIpRange.setIpRangeToAddress(toAddrStr);
                discoveryIpRange.setAddressScopeId(scopeIdFrom);

                //ip addresses from string>byte have same length
                byte[] fromIprangeAddress = discoveryIpRange.getActiveIpRangeFromAddress();
                byte[] toIprangeAddress = discoveryIpRange.getActiveIpRangeToAddress();
                // Equal byte lengths are required because the loop below reads the to-array at
                // each index of the from-array.
                if (fromIprangeAddress.length != toIprangeAddress.length) {
                    throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                            13012L, I18NKeys.CORE_DISCOVERY_ERROR_IP_RANGE_ADDRESS_LENGTH_NOT_EQUAL, new Object[]{fromAddrStr, toAddrStr});
                }

                //ip fromAddress is less as toAddress
                for (int j = 0; j < fromIprangeAddress.length; j++) {
                    int from = fromIprangeAddress[j] & 0xFF;
                    int to = toIprangeAddress[j] & 0xFF;
                    if (from > to) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                                13011L, I18NKeys.CORE_DISCOVERY_ERROR_IP_RANGE_FROM_ADDRESS_GREATER_IP_RANGE_TO_ADDRESS, new Object[]{fromAddrStr, toAddrStr});
                    } else if (from < to) {
                        break;
                    }
                }
                discoveryIpRanges.add(discoveryIpRange);
            }

            if (discoveryIpRanges.size() <= 0) {
                throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                        13001L, I18NKeys.CORE_DISCOVERY_ERROR_INVALID_CSV_FORMAT, new Object[0]);
            }

            Map<String, Object> result = new HashMap<String, Object>();
            result.put("success", true);
            result.put("ipranges", discoveryIpRanges);
            BaseJsonView baseJsonView = new BaseJsonView();
            // The byte-array properties and the id are left out of the JSON, so the client
            // receives the address strings and the remaining range properties.
            baseJsonView.setExcludedProperties(new String[]{"activeIpRangeFromAddress", "activeIpRangeToAddress", "id"});
            return new ModelAndView(baseJsonView, result);
        } finally {
            csvReader.close();
        }
    }
}
