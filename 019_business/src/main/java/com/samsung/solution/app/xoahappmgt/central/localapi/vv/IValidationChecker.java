/*
 * Declares a check on a PAR file that either passes silently or throws ValidationCheckerException.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.vv;

import java.io.File;

public interface IValidationChecker {

    void checkIfValid(File par) throws ValidationCheckerException;
}
