/*
 * Orders printer troubles ascending by alert group, then alert code, then printerError, so
 * troubles that share a group and code sort by their error number.
 */
package com.samsung.dpd.sirius.trouble.comparators;

import com.samsung.dpd.sirius.trouble.PrinterTrouble;

import java.io.Serializable;
import java.util.Comparator;

public class CompareFull implements Comparator<PrinterTrouble>, Serializable {

	public int compare(PrinterTrouble o1, PrinterTrouble o2) {
		if ( o1.alertGroup == o2.alertGroup )
		{
			if ( o1.alertCode == o2.alertCode )
			{
				// Returns 0 only when group, code and printerError all match.
				if ( o1.printerError == o2.printerError ) return 0;
				else if ( o1.printerError > o2.printerError ) return 1;
				else return -1;
			}
			else if ( o1.alertCode.compareTo(o2.alertCode) > 0 ) return 1;
			else return -1;
		}
		else if ( o1.alertGroup.compareTo(o2.alertGroup) < 0 ) return -1;
		else return 1;
	}

}
