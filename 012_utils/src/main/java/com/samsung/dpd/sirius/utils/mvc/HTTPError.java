package com.samsung.dpd.sirius.utils.mvc;

import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException.SeverityLevel;

/**
 * JSON error body; its getters give the code, severityLevel and info fields.
 */
public class HTTPError {
    private long code;
    private SeverityLevel severityLevel;
    private String info;

    /**
     * Create HTTPERROR Json compatible object with Severity Level by default.
     * 
     * @param code
     *            error code
     * @param info
     *            error description
     */
    public HTTPError(long code, String info) {
        this.code = code;
        // The two-argument form always uses SEVERE.
        this.severityLevel = SeverityLevel.SEVERE;
        this.info = info;
    }

    /**
     * Create HTTPERROR Json compatible object.
     * 
     * @param code
     *            error code
     * @param severityLevel
     *            error severity level
     * @param info
     *            error description
     */
    public HTTPError(long code, SeverityLevel severityLevel, String info) {
        this.code = code;
        this.severityLevel = severityLevel;
        this.info = info;
    }

    public long getCode() {
        return code;
    }

    public String getInfo() {
        return this.info;
    }

    public SeverityLevel getSeverityLevel() {
        return this.severityLevel;
    }
}
