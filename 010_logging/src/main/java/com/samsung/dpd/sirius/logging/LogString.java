/*
 * Mutable bean for one translation of a message key: the key, the language, the translated text
 * and a time stamp. No equals or hashCode is defined, so sets of these, as in LogMessage, compare
 * instances by identity.
 */
package com.samsung.dpd.sirius.logging;

import java.util.Date;

/**
 * The translation of a log message key into one language, valid until its time stamp.
 */
public class LogString {

    private Long id;
    private String stringId;
    private String language;
    private String string;
    /**
     * Stored only; nothing here compares it with the current time.
     */
    private Date timeStamp;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStringId() {
        return stringId;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}
