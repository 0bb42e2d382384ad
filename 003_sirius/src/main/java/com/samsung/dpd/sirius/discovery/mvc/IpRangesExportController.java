/*
 * Checks the IP ranges posted in a SaveDiscoveryCommand and passes them to IpRangesExportView for
 * a CSV download. Each from-address is paired with the to-address at the same index. Each pair
 * must be IPv4 or IPv6 literals with matching scope ids, must have byte forms of equal length, and
 * must start no higher than it ends. The first failing pair stops the export, and the catch block
 * writes an HTML error page directly to the response instead.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.discovery.DiscoveryIpRange;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;
import org.springframework.web.util.HtmlUtils;

import sun.net.util.IPAddressUtil;

public class IpRangesExportController extends AbstractCommandController {

    @SuppressWarnings("unchecked")
    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object commandObject, BindException errors) throws Exception {
        try {

            SaveDiscoveryCommand command = (SaveDiscoveryCommand) commandObject;
            Collection<DiscoveryIpRange> discoveryIpRanges = new ArrayList<DiscoveryIpRange>();

            List<String> toIPaddresses = command.getIprangetoaddresses();
            List<String> fromIPaddresses = command.getIprangefromaddresses();
            // The to-list's size drives the loop, and the from-list is read at the same index, so
            // the two lists run in parallel.
            for (int i = 0; i < toIPaddresses.size(); i++) {
                String iprangetoaddress = toIPaddresses.get(i);
                String iprangefromaddress = fromIPaddresses.get(i);

                Integer scopeIdFrom = null;
                Integer scopeIdTo = null;

                // Scope ids are the text after the first '%', parsed with Integer.decode, so
                // "fe80::1%2" gives 2. If the from-suffix cannot be parsed, the to-suffix is
                // skipped and both stay null. If only the to-suffix cannot be parsed, only that
                // side stays null, and the next check rejects the pair.
                try {
                    int indexPercentage = iprangefromaddress.indexOf("%");
                    if (indexPercentage >= 0) {
                        scopeIdFrom = Integer.decode(iprangefromaddress.substring(indexPercentage + 1));
                    }
                    indexPercentage = iprangetoaddress.indexOf("%");
                    if (indexPercentage >= 0) {
                        scopeIdTo = Integer.decode(iprangetoaddress.substring(indexPercentage + 1));
                    }
                } catch (NumberFormatException nfe) {
                    //do nothing
                }

                // Fails with 13003 unless both strings are IPv4 or IPv6 literals and the scopes
                // are either both absent or equal; for example, "fe80::1%2" to "fe80::9%3" fails
                // on the scope.
                if (!(IPAddressUtil.isIPv4LiteralAddress(iprangefromaddress) || IPAddressUtil.isIPv6LiteralAddress(iprangefromaddress))
                        || !((IPAddressUtil.isIPv4LiteralAddress(iprangetoaddress) || IPAddressUtil.isIPv6LiteralAddress(iprangetoaddress)))
                        || !((scopeIdFrom == null && scopeIdTo == null) || (scopeIdFrom!=null && scopeIdTo!=null && scopeIdFrom.equals(scopeIdTo)))) {
                    throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                            13003L, I18NKeys.CORE_DISCOVERY_ERROR_INVALID_IP_RANGE_ADDRESS, new Object[0]);
                }

                //build range and validate ip addresses
                DiscoveryIpRange discoveryIpRange = new DiscoveryIpRange();
                discoveryIpRange.setIpRangeFromAddress(iprangefromaddress);
                discoveryIpRange.setIpRangeToAddress(iprangetoaddress);
                // The from-scope stands for the whole range; the check above made it equal to the
                // to-scope, or left both null.
                discoveryIpRange.setAddressScopeId(scopeIdFrom);

                //ip addresses from string>byte have same length
                byte[] fromIprangeAddress = discoveryIpRange.getActiveIpRangeFromAddress();
                byte[] toIprangeAddress = discoveryIpRange.getActiveIpRangeToAddress();
                // The loop below reads the to-array at each index of the from-array, so the
                // lengths must match before it runs.
                if (fromIprangeAddress.length != toIprangeAddress.length) {
                    throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                            13012L, I18NKeys.CORE_DISCOVERY_ERROR_IP_RANGE_ADDRESS_LENGTH_NOT_EQUAL, new Object[]{iprangefromaddress, iprangetoaddress});
                }

                //ip fromAddress is less as toAddress
                for (int j = 0; j < fromIprangeAddress.length; j++) {
                    int from = fromIprangeAddress[j] & 0xFF;
                    int to = toIprangeAddress[j] & 0xFF;
                    if (from > to) {
                        throw new CommandHandlingException(CommandHandlingException.SeverityLevel.WARNING,
                                13011L, I18NKeys.CORE_DISCOVERY_ERROR_IP_RANGE_FROM_ADDRESS_GREATER_IP_RANGE_TO_ADDRESS, new Object[]{iprangefromaddress, iprangetoaddress});
                    } else if (from < to) {
                        break;
                    }
                }
                discoveryIpRanges.add(discoveryIpRange);

            }


            // The key "ipranges" is where IpRangesExportView reads the collection from.
            ModelAndView modelAndView = new ModelAndView(new IpRangesExportView());
            modelAndView.addObject("ipranges", discoveryIpRanges);

            return modelAndView;
        } catch (CommandHandlingException e) {
            // the message may contain user-supplied addresses, so it is escaped before being written as HTML
            String message = HtmlUtils.htmlEscape(MessageFormat.format((String) ((Map) request.getAttribute("i18nMessages")).get(e.getMessage()), (Object[]) e.getParameters()));
            // The message is looked up in the request's i18nMessages map by the exception message
            // and filled with the exception's parameters. It becomes both the page title and the
            // body, under the numeric error code as heading.
            PrintWriter printWriter = response.getWriter();
            printWriter.append("<html><head><title>").append(message).append("</title>");
            printWriter.append("<style><!--H1 {font-family:Tahoma,Arial,sans-serif;font-size:22px;} BODY {font-family:Tahoma,Arial,sans-serif;color:black;background-color:white;} P {font-family:Tahoma,Arial,sans-serif;background:white;color:black;font-size:18px;}--></style>");
            printWriter.append("</head><body>");
            printWriter.append("<h1>").append(Long.valueOf(e.getErrorCode()).toString()).append("</h1>");
            printWriter.append("<p>").append(message).append("</p>");

        }
        // Reached only after the error page is written; a null ModelAndView tells Spring the
        // response has already been produced, so no view is rendered.
        return null;
    }
}
