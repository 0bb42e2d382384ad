/*
 * Pairs a log message with a display locale so that a view can render the message text in that
 * language with its parameters filled in.
 */
package com.samsung.dpd.sirius.logging.mvc;

import com.samsung.dpd.sirius.logging.LogMessage;
import com.samsung.dpd.sirius.logging.LogString;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Set;

public class LogMessageItem {

    private Locale locale;
    private LogMessage logMessage;

    public LogMessageItem(final Locale locale, final LogMessage logMessage) {
        this.locale = locale;
        this.logMessage = logMessage;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public LogMessage getLogMessage() {
        return logMessage;
    }

    public void setLogMessage(LogMessage logMessage) {
        this.logMessage = logMessage;
    }

    /**
     * Picks the stored string whose language equals locale.toString(), else the one tagged en,
     * else the message's own text, then fills placeholders from the params with MessageFormat, so
     * a pattern File {0} with params [a.txt] gives File a.txt. Matching is exact: a locale en_US
     * does not match a string tagged en in the first loop, only in the second.
     */
    public String getMessage() {
        Set<LogString> strings = logMessage.getStrings();
        // Try to get the appropriate message
        for (LogString s : strings) {
            if (s.getLanguage().equals(locale.toString())) {
                return MessageFormat.format(s.getString(), logMessage.getParams().toArray());
            }
        }
        // Try to use message in default language
        for (LogString s : strings) {
            if (s.getLanguage().equals("en")) {
                return MessageFormat.format(s.getString(), logMessage.getParams().toArray());
            }
        }
        // Use the message as it is
        return MessageFormat.format(logMessage.getMessage(), logMessage.getParams().toArray());
    }
}
