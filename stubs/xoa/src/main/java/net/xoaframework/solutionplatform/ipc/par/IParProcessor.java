/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.solutionplatform.ipc.par;

import net.xoaframework.app.XOAAppException;

public interface IParProcessor {

    /** Extracts the PAR into the directory and describes it. */
    IAppPackage load(String directory, boolean verify) throws XOAAppException;

    /** Deletes the temporary PAR and what was extracted. */
    void cleanUp() throws XOAAppException;
}
