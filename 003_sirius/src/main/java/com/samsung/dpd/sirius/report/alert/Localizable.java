/*
 * Lets a query selector carry the localizator used to translate result labels.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.utils.Localizator;

public interface Localizable {

	Localizator getLocalizator();

	void setLocalizator(Localizator localizator);
}
