/*
 * Declares a yes-or-no check of a PAR file against an app and a vendor registration id.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.vv;

import java.io.File;

public interface IValidationVerificationChecker {

    boolean verifyApp(File par, String appRegId, String vendorRegId);
}
