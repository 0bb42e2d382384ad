/*
 * Builds a renderer map from a request's localized message strings. Only date values get a
 * renderer, formatted with the pattern stored under the date-and-time message key.
 */
package com.samsung.dpd.sirius.device.propertydescriptor;

import com.samsung.dpd.sirius.I18NKeys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LocalizationMapServerRenderersFactory {

    public static Map<Type, ServerRenderer> createServerRenderersFromRequest(final Map<String, String> i18nMessages) {

        Map<Type, ServerRenderer> result = new HashMap<Type, ServerRenderer>();


        result.put(Type.date, new ServerRenderer() {
            @Override
            public Object render(Object value) {
                if ((value != null) && (value instanceof Date)) {
                    // The pattern is looked up on every call. If the key is missing, the pattern
                    // is null and the SimpleDateFormat constructor throws.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(i18nMessages.get(I18NKeys.CORE_COMMON_JFORMAT_DATE_YYYYMMDD_HMM.name()));
                    return simpleDateFormat.format(value);
                }
                return "";
            }
        });


        return result;
    }

}
