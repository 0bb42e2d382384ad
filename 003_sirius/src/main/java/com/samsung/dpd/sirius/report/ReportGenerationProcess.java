/*
 * A runnable report job whose progress, completion and result can be polled and controlled.
 */
package com.samsung.dpd.sirius.report;

public interface ReportGenerationProcess extends Runnable {

	int getProgress();

	boolean isFinished();
	
	String getReportResult();
	
	void stop();
	
	void pause();
	
	void resume();
	
	void setName(String name);
}
