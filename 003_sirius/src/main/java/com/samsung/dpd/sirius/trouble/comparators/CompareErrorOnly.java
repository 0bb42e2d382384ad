/*
 * Orders printer troubles ascending by printerError and breaks ties by nErrorOnly, returning 0
 * only when both numbers match.
 */
package com.samsung.dpd.sirius.trouble.comparators;

import com.samsung.dpd.sirius.trouble.PrinterTrouble;

import java.io.Serializable;
import java.util.Comparator;

public class CompareErrorOnly implements Comparator<PrinterTrouble>, Serializable {

	public int compare(PrinterTrouble pt1, PrinterTrouble pt2) {
		if ( pt1.printerError == pt2.printerError )
		{
			if ( pt1.nErrorOnly == pt2.nErrorOnly ) return 0;
			else if ( pt1.nErrorOnly > pt2.nErrorOnly ) return 1;
			else return -1;
		}
		else if (pt1.printerError > pt2.printerError) return 1;
		// Reached only when pt1.printerError is smaller, so pt1 sorts first.
		return -1;
	}

}
