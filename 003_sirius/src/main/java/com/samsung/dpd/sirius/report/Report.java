package com.samsung.dpd.sirius.report;

import java.io.OutputStream;

/**
 * Main interface for print creation
 */
public interface Report {

    /**
     * Create pdf report and write it to specified stream
     * @param out stream pdf report will be written to
     */
    void createPdf(OutputStream out);

}
