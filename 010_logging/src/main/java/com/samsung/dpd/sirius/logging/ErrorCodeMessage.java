package com.samsung.dpd.sirius.logging;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simple class used to keep together the error code and message string during the
 * encoding and decoding operations.
 */
public class ErrorCodeMessage {

    private Integer errorCode;
    private String message;

    private ErrorCodeMessage(Integer errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Matches leading digits, then '#', then the rest. DOTALL lets the message span lines.
     * Example: "42#Disk full" gives code 42 and message "Disk full".
     */
    private static Pattern pattern = Pattern.compile("^(\\d+)#(.*)", Pattern.DOTALL);

    /**
     * Encode string
     * @param errorCode error code number
     * @param message error description
     * @return encoded string
     */
    static public String encode(int errorCode, String message) {
        return Integer.toString(errorCode) + '#' + message;
    }

    /**
     * Decode string
     * @param message string to decode
     * @return {@link ErrorCodeMessage}
     */
    static public ErrorCodeMessage decode(String message) {
        Matcher matcher = pattern.matcher(message);

        Integer errorCode = null;
        // Without the prefix, the code stays null and the message is returned unchanged.
        if (matcher.find()) {
            errorCode = Integer.valueOf(matcher.group(1));
            message = matcher.group(2);
        }

        return new ErrorCodeMessage(errorCode, message);
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
