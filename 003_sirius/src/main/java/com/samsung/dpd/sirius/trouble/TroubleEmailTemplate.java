/*
 * Fills email subject and body templates for a trouble instance by replacing each {name}
 * placeholder with a value. buildString first asks the descriptors repository for a device
 * property of the instance's device. A non-null value is rendered by renderDeviceProperty through
 * the renderers installed by setDeviceManager; otherwise the name is read as a bean property of
 * the TroubleInstance. Without a descriptors provider, every placeholder becomes "{*****}".
 * Without renderers, device values are only localized or date-formatted.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceSummary;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.device.propertydescriptor.DeviceManagerServerRendererFactory;
import com.samsung.dpd.sirius.device.propertydescriptor.PropertyDescriptorsRepository;
import com.samsung.dpd.sirius.device.propertydescriptor.ServerRenderer;
import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.utils.DateFormatFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;

public class TroubleEmailTemplate
{
    private static final Logger log = Logger
            .getLogger(TroubleRemindManager.class.getName());

    // Device manager server renderers
    private Map<Type, ServerRenderer> serverRenderers;

    // Name of template
    private String name;

    // Email subject template
    private String emailSubject;

    // Email body template
    private String emailBody;

    private DescriptorsProvider descriptorsProvider;
    
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getEmailSubject()
    {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject)
    {
        this.emailSubject = emailSubject;
    }

    public String getEmailBody()
    {
        return emailBody;
    }

    public void setEmailBody(String emailBody)
    {
        this.emailBody = emailBody;
    }

    /**
     * Build message subject for the trouble instance
     */
    public String getMessageSubject(TroubleInstance instance, Locale locale)
    {
        return buildString(getEmailSubject(), instance, locale);
    }

    /**
     * Build message body for the trouble instance
     */
    public String getMessageBody(TroubleInstance instance, Locale locale)
    {
        return buildString(getEmailBody(), instance, locale);
    }

    /**
     * Scans the unchanged template s while editing a copy, so replacements never shift the
     * positions being searched, and each search resumes after the last closing brace. Example:
     * "Error {a} on {b}", with a resolving to "X" and b to "Y", gives "Error X on Y".
     */
    private String buildString(String s, TroubleInstance instance, Locale locale)
    {
        String resultString = s;
        int startPos;
        int endPos = -1;

        PropertyDescriptorsRepository pdr = null;
        if (descriptorsProvider != null)
        {
            pdr = descriptorsProvider.getDescriptorsRepository();
        }

        while ((startPos = s.indexOf('{', endPos + 1)) >= 0)
        {
            endPos = s.indexOf('}', startPos);

            String propName = s.substring(startPos + 1, endPos);
            // This marker stays in the output when no repository is available or when the lookup
            // throws one of the caught exceptions.
            String propValue = "{*****}";

            try
            {
                Object deviceValue = null;
                if (pdr != null)
                {
                    Object value = pdr.getDeviceProperty(instance.getDevice(),
                            propName);
                    if (value != null)
                    {
                        propValue = renderDeviceProperty(value,
                                pdr.getDescriptor(propName).getType(), locale);
                    }
                    else
                    {
                        // Falls back to the trouble instance itself; PropertyUtils accepts dotted
                        // nested paths, and a null result becomes an empty string rather than the
                        // marker.
                        Object v = PropertyUtils.getProperty(instance, propName);
                        propValue = (v == null) ? "" : v.toString();
                    }
                }
            }
            catch (IllegalAccessException e)
            {
                // Each failure only logs a warning, and the placeholder is still replaced, with
                // the marker.
                log.warning(e.getMessage());
            }
            catch (InvocationTargetException e)
            {
                log.warning(e.getMessage());
            }
            catch (NoSuchMethodException e)
            {
                log.warning(e.getMessage());
            }
            catch (NestedNullException e)
            {
                log.warning(e.getMessage());
            }

            // Values containing this prefix are treated as message keys and swapped for their text
            // in the requested locale.
            if (propValue.indexOf("CORE_TROUBLE_") >= 0)
            {
                propValue = I18NHelper.localize(locale, propValue);
            }

            // replaceAll swaps every occurrence at once, so a repeated placeholder is resolved on
            // its first visit and later visits find nothing left; quoteReplacement keeps $ and
            // backslashes in the value literal.
            resultString = resultString.replaceAll("\\{" + propName + "\\}",
                    Matcher.quoteReplacement(propValue));
        }

        return resultString;
    }

    /**
     * Turns a device property value into text in order. The renderer registered for its type runs
     * first, and summary values are then mapped to localized labels. Dates are formatted, and
     * anything else is localized if its string is a known key.
     */
    private String renderDeviceProperty(Object value, Type type, Locale locale)
    {
        Object renderedObject = value;
        if (serverRenderers != null)
        {
            ServerRenderer renderer = serverRenderers.get(type);
            if (renderer != null)
            {
                renderedObject = renderer.render(value);
            }

            // Runs on the renderer's output, so a summary becomes "status,Local:..,New:.." text
            // first and labels second.
            if (type.equals(Type.summary))
            {
                renderedObject = renderSummary(renderedObject, locale);
            }

        }

        // A value that is not a java.util.Date after rendering gives "" instead of failing.
        if (type == Type.date)
        {
            try
            {
                Date deviceDate = (Date) renderedObject;

                return DateFormatFactory.createBigLocalFormat(locale)
                        .format(deviceDate.getTime());
            }
            catch (ClassCastException e)
            {
            }

            return "";
        }
        else
        {
            String res = I18NHelper.localize(locale, renderedObject.toString());
            // When localize returns null, the raw string is kept.
            return res == null ? renderedObject.toString() : res;
        }
    }

    /**
     * Builds the renderer map from the device manager, then puts the summary renderer, replacing
     * any summary entry the factory made. The new-device boundary is computed once here and
     * captured by that renderer.
     */
    public void setDeviceManager(DeviceManager deviceManager)
    {
        serverRenderers = DeviceManagerServerRendererFactory
                .createServerRenderersFromDeviceManager(deviceManager);

        putSummaryRenderer(serverRenderers, deviceManager
                .calculateNewDeviceBoundary().getTime());
    }

    public void setDescriptorsProvider(DescriptorsProvider descriptorsProvider)
    {
        this.descriptorsProvider = descriptorsProvider;
    }

    private void putSummaryRenderer(Map<Type, ServerRenderer> serverRenderers,
            final long newDeviceBoundaryTime)
    {
        // Encodes a device summary as "status,Local:true|false,New:true|false"; a null status
        // becomes "false" and anything that is not a DeviceSummary becomes "". A device counts as
        // new only when its dateAdded is strictly later than the boundary.
        serverRenderers.put(Type.summary, new ServerRenderer()
        {
            public Object render(Object source)
            {
                if (source instanceof DeviceSummary)
                {
                    DeviceSummary deviceSummary = (DeviceSummary) source;

                    StringBuilder result = new StringBuilder();
                    if (deviceSummary.getStatus() != null)
                    {
                        result.append(deviceSummary.getStatus());
                        result.append(",");
                    }
                    else
                    {
                        result.append("false,");
                    }

                    if (deviceSummary.isLocal())
                    {
                        result.append("Local:true,");
                    }
                    else
                    {
                        result.append("Local:false,");
                    }

                    if (newDeviceBoundaryTime < deviceSummary.getDateAdded())
                    {
                        result.append("New:true");
                    }
                    else
                    {
                        result.append("New:false");
                    }

                    return result.toString();
                }
                return "";
            }
        });
    }
    
    /**
     * Parses the summary renderer's text back into localized labels joined by commas. The status
     * checks stop at the first match, in the order NORMAL, ERROR, WARNING, DISCONNECTED. For
     * example, "NORMAL,Local:true,New:false" gives the normal label, a comma, then the local
     * label. Input that matches nothing yields "".
     */
    private Object renderSummary(Object value, Locale locale)
    {
        StringBuilder result = new StringBuilder();

        String valueString = value.toString();

        if (valueString.indexOf("NORMAL") >= 0)
        {
            result.append(I18NHelper.localize(locale,
                    "CORE_COMMON_STATUS_NORMAL"));
        }
        else if (valueString.indexOf("ERROR") >= 0)
        {
            result.append(I18NHelper.localize(locale, "CORE_COMMON_STATUS_ERROR"));
        }
        else if (valueString.indexOf("WARNING") >= 0)
        {
            result.append(I18NHelper.localize(locale,
                    "CORE_COMMON_STATUS_WARNING"));
        }
        else if (valueString.indexOf("DISCONNECTED") >= 0)
        {
            result.append(I18NHelper.localize(locale,
                    "CORE_COMMON_STATUS_DISCONNECTED"));
        }

        if (valueString.indexOf("Local:true") >= 0)
        {
            if (result.length() > 0)
            {
                result.append(",");
            }
            result.append(I18NHelper.localize(locale, "CORE_COMMON_COLUMNS_LOCAL"));
        }

        if (valueString.indexOf("New:true") >= 0)
        {
            if (result.length() > 0)
            {
                result.append(",");
            }
            result.append(I18NHelper.localize(locale, "CORE_FILTER_DEVICES_NEW"));
        }

        return result.toString();
    }
}
