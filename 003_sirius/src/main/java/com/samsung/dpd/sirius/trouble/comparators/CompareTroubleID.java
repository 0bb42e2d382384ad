/*
 * Orders printer troubles ascending by troubleID, and equal IDs compare as 0, so troubles that
 * share an ID are treated as the same.
 */
package com.samsung.dpd.sirius.trouble.comparators;

import com.samsung.dpd.sirius.trouble.PrinterTrouble;

import java.io.Serializable;
import java.util.Comparator;

public class CompareTroubleID implements Comparator<PrinterTrouble>, Serializable {

	public int compare(PrinterTrouble pt1, PrinterTrouble pt2) {
		if (pt1.troubleID == pt2.troubleID) return 0;
		else if (pt1.troubleID < pt2.troubleID) return -1;
		return 1;
	}

}
