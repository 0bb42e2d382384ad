/*
 * Reads three views of an extracted application from the same extraction path: its identificator,
 * its full information and its license information. Each method takes only that path and reports
 * failure through ExtractionCompleteHandlerException.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup;

import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.types.ApplicationFullInfo;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationLicenseInfo;

public interface IExtractionCompleteHandler {

    ApplicationIdentificator extractApplicationIdentificator(final String extractionPath)
                    throws ExtractionCompleteHandlerException;

    ApplicationFullInfo extractApplicationFullInfo(final String extractionPath)
                    throws ExtractionCompleteHandlerException;

    ApplicationLicenseInfo extractApplicationLicenseInfo(final String extractionPath)
                    throws ExtractionCompleteHandlerException;
}
