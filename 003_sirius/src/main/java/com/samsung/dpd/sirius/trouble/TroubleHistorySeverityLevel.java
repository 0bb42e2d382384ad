/*
 * Stores a severity filter as a bit set: critical is 1, warning 2 and info 4, with 0 meaning no
 * restriction. The constructor keeps only those three bits, so 13 becomes 5 (critical and info)
 * and LEVEL_ALL, 255, becomes 7.
 */
package com.samsung.dpd.sirius.trouble;

import java.util.ArrayList;
import java.util.List;

public class TroubleHistorySeverityLevel
{
    private int                 severityLevel       = 0;

    public static final int     LEVEL_MASK_CRITICAL = 1;
    public static final int     LEVEL_MASK_WARNING      = LEVEL_MASK_CRITICAL << 1;
    public static final int     LEVEL_MASK_INFO         = LEVEL_MASK_WARNING << 1;
    public static final int     LEVEL_ALL           = 255;

    public TroubleHistorySeverityLevel(int level)
    {
        if (isCriticalEnable(level))
        {
            severityLevel |= LEVEL_MASK_CRITICAL;
        }

        if (isWarningEnable(level))
        {
            severityLevel |= LEVEL_MASK_WARNING;
        }

        if (isInfoEnable(level))
        {
            severityLevel |= LEVEL_MASK_INFO;
        }
    }

    public int getSeverityLevel()
    {
        return severityLevel;
    }

    /**
     * Stores the value unmasked, unlike the constructor, so bits above the three masks are kept
     * and shown by toString.
     */
    public void setSeverityLevel(int severityLevel)
    {
        this.severityLevel = severityLevel;
    }

    /**
     * Returns null when severityLevel is 0, so callers can skip filtering. Otherwise it lists the
     * set masks in critical, warning, info order, so 6 yields [2, 4] and 7 yields [1, 2, 4].
     */
    public Integer[] getSeverityLevelAsArray()
    {
        if (isAllEnable(severityLevel))
        {
            return null;
        }

        List<Integer> levelCollection = new ArrayList<Integer>();

        if (isCriticalEnable(severityLevel))
        {
            levelCollection.add(LEVEL_MASK_CRITICAL);
        }

        if (isWarningEnable(severityLevel))
        {
            levelCollection.add(LEVEL_MASK_WARNING);
        }

        if (isInfoEnable(severityLevel))
        {
            levelCollection.add(LEVEL_MASK_INFO);
        }

        return levelCollection.toArray(new Integer[levelCollection.size()]);
    }

    public static boolean isAllEnable(int level)
    {
        return (level == 0) ? true : false;
    }

    public static boolean isCriticalEnable(int level)
    {
        return ((level & LEVEL_MASK_CRITICAL) > 0) ? true : false;
    }

    public static boolean isWarningEnable(int level)
    {
        return ((level & LEVEL_MASK_WARNING) > 0) ? true : false;
    }

    public static boolean isInfoEnable(int level)
    {
        return ((level & LEVEL_MASK_INFO) > 0) ? true : false;
    }

    public String toString()
    {
        return "severityLevel: " + String.valueOf(severityLevel);
    }
}
