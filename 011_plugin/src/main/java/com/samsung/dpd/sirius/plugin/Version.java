package com.samsung.dpd.sirius.plugin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.PUBLIC_MEMBER)
public class Version {

    private int[] versionParts;
    private String versionString;
    private boolean pattern = false;

    private static final int ANY_VERSION = -1;

    /**
     * Thrown when trying to compare two versions if number of parts is different
     * and both of them are not patterns.
     */
    public static class NonComparableVersionsException extends RuntimeException { }

    public static class WrongVersionFormatException extends RuntimeException { }

    public static Version fromString(String versionString) {
        Version version = new Version();
        version.setVersionString(versionString);
        return version;
    }

    /**
     * Checks for matching or lower version. If any of version is pattern or part version number
     * is equal to "*", comparison will be skipped for that part.
     */
    public boolean lessOrMatch(Version v) {
        if (v == null) {
            throw new NullPointerException("Version should be provided");
        }
        // Part counts may differ only when one side is a pattern; then only the shared prefix is
        // compared, so "1.*" against "1.2.3" compares 1 with 1, skips "*", and succeeds.
        if (versionParts.length != v.versionParts.length && !pattern && !v.pattern) {
            throw new NonComparableVersionsException();
        }
        // compare matching parts
        int partsToCompare = Math.min(versionParts.length, v.versionParts.length);
        for (int i = 0; i < partsToCompare; i++) {
            // A "*" part on either side is stored as ANY_VERSION and matches any number in that
            // position, so comparison moves on to the next part.
            if (versionParts[i] == ANY_VERSION || v.versionParts[i] == ANY_VERSION) {
                continue;
            }

            if (versionParts[i] < v.versionParts[i]) {
                return true;
            } else if (versionParts[i] > v.versionParts[i]) {
                return false;
            }
        }

        // Reached when every compared part was equal or skipped, so equal versions count as
        // lessOrMatch.
        return true;
    }

    /**
     * Matches the two versions. If any of them are patterns or part version number
     * is equal to "*", comparison will be skipped for that part.
     *
     * @param v version to match with
     * @return true if versions are match
     */
    public boolean match(Version v) {
        if (v == null) {
            throw new NullPointerException("Version should be provided");
        }
        if (versionParts.length != v.versionParts.length && !pattern && !v.pattern) {
            throw new NonComparableVersionsException();
        }
        // compare matching parts
        int partsToCompare = Math.min(versionParts.length, v.versionParts.length);
        for (int i = 0; i < partsToCompare; i++) {
            if (versionParts[i] == ANY_VERSION || v.versionParts[i] == ANY_VERSION) {
                continue;
            }

            if (versionParts[i] != v.versionParts[i]) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return versionString;
    }

    @Override
    public boolean equals(Object other) {
        // Equality is by the raw string, so "1.0" and "1.00" are not equal even though their parts
        // match.
        return other != null && other instanceof Version && versionString.equals(((Version)other).versionString);
    }

    @Override
    public int hashCode() {
        return versionString.hashCode();
    }

    /**
     * JAXB binds the element's text content through this setter.
     */
    @XmlValue
    public void setVersionString(String versionString) {
        String[] splitVersion = versionString.split("\\.");
        this.versionString = versionString;
        versionParts = new int[splitVersion.length];
        this.versionString = versionString;

        int i = 0;

        // "*" is only allowed as the last part
        for (String versionPart: splitVersion) {
            if (versionPart.equals("*")) {
                versionParts[i++] = ANY_VERSION;
                pattern = true;
                // "*" must be the last part; "1.*.2" throws here.
                if (i < splitVersion.length) {
                    throw new WrongVersionFormatException();
                }
            } else {
                // Throws NumberFormatException for a non-numeric part such as "1.a" or for an
                // empty string.
                versionParts[i++] = Integer.parseInt(versionPart);
            }
        }
    }
}
