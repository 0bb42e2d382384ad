/*
 * Pairs a locale's merged string map with the time it was loaded. The Date is cloned on the way in
 * and out, so callers cannot change it, while the map is handed out as given.
 */
package com.samsung.dpd.sirius.http.i18n;

import java.util.Date;
import java.util.Map;

public class I18NStrings {
    private Map<String, String> strings;
    private Date validityDate;

    public I18NStrings(Map<String, String> strings, Date validity) {
        this.strings = strings;
        this.validityDate = (Date) validity.clone();
    }

    public Date getValidityDate() {
        return (Date) validityDate.clone();
    }

    public Map<String, String> getStrings() {
        return strings;
    }
}
