/*
 * Orders trouble instances ascending by the id of the trouble each one holds, so instances with
 * the same trouble id compare as equal.
 */
package com.samsung.dpd.sirius.trouble.comparators;

import com.samsung.dpd.sirius.trouble.TroubleInstance;

import java.io.Serializable;
import java.util.Comparator;

public class CompareTroubleHistory implements Comparator<TroubleInstance>, Serializable {
    public int compare(TroubleInstance o1, TroubleInstance o2) {
        if (o1.getTrouble().getId() == o2.getTrouble().getId()) return 0;
        if (o1.getTrouble().getId() < o2.getTrouble().getId()) return -1;
        return 1;
    }
}
