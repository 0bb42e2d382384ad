package com.samsung.dpd.sirius.firmware;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Firmware utils class
 *
 */
public class FirmwareUtils {

    private static final long KILOBYTE = 1024;
    private static final Logger logger = Logger.getLogger(FirmwareUtils.class.getName());
    private static final long MEGABYTE = KILOBYTE * KILOBYTE;

    /**
     * @param fileID input file name
     * @return filtered string
     */
    public static String filterBadChars(String fileID) {
        if (fileID == null) {
            return null;
        }
        // For example, "my fw-v2.bin" becomes "my_fw_v2.bin".
        return fileID.replaceAll("[^a-zA-Z_0-9.()]", "_");
    }

    /**
     * Parse comma delimited string
     *
     * @param string comma delimited string
     * @return set of long numbers
     */
    public static Set<Long> parseToLongs(String string) {
        Set<Long> result = new HashSet<Long>();
        // Only the whole string is trimmed, so "1, 2" fails on " 2", and an empty string throws
        // NumberFormatException. Duplicates collapse.
        for (String str : string.trim().split(",")) {
            result.add(Long.parseLong(str));
        }
        return result;
    }

    /**
     * Translate number into readable file size
     * @param fileSize file size in bytes
     * @return readable file size
     */
    public static String toFileSizeString(Long fileSize) {
        // Integer division truncates: 1572864 gives "1 MB". Exactly 1024 gives "1024 B" because
        // the tests are strict. Negative sizes give null, and null input throws on unboxing.
        if (fileSize > MEGABYTE) {
            return fileSize / (MEGABYTE) + " MB";
        }
        if (fileSize > KILOBYTE) {
            return fileSize / (KILOBYTE) + " kB";
        }
        if (fileSize >= 0) {
            return fileSize + " B";
        } else {
            return null;
        }
    }
}
