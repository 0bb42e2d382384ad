/*
 * A runnable report job that can be polled for progress and result, and stopped, paused or
 * resumed.
 */
package com.samsung.dpd.sirius.report;

/**
 * Report generation process
 */
public interface ReportGenerationProcess extends Runnable {

    public int getProgress();
    public boolean isFinished();
    public String getReportResult();

    void stop();

    void pause();

    void resume();
}
