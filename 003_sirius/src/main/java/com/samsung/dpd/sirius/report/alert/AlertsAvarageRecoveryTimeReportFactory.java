/*
 * Turns a JSON request into average recovery time report parameters, then builds the process that
 * renders that report. The trouble repository given at construction is handed to every process
 * this factory creates.
 */
package com.samsung.dpd.sirius.report.alert;

import com.samsung.dpd.sirius.report.ReportFactory;
import com.samsung.dpd.sirius.report.ReportGenerationProcess;
import com.samsung.dpd.sirius.trouble.TroubleRepository;

import java.util.Locale;

/**
 * Factory for creating {@link AlertsAvarageRecoveryTimeReportGenerationProcess} preparing report parameters
 * with {@link AlertsAvarageRecoveryTimeReportParameters} 
 *
 */
public class AlertsAvarageRecoveryTimeReportFactory implements ReportFactory<AlertsAvarageRecoveryTimeReportParameters> {
	
	private final TroubleRepository troubleRepository;
	
	public AlertsAvarageRecoveryTimeReportFactory(TroubleRepository troubleRepository) {
		this.troubleRepository = troubleRepository;
	}

	@Override
	public AlertsAvarageRecoveryTimeReportParameters parseParameters(String json) {
		return new AlertsAvarageRecoveryTimeReportParameters(json);
	}

	/**
	 * The result path is passed to the process as its report name argument, together with the
	 * locale used for its headers and title.
	 */
	@Override
	public ReportGenerationProcess createReport(final AlertsAvarageRecoveryTimeReportParameters parameters, final String pathToResult, Locale locale) {
		return new AlertsAvarageRecoveryTimeReportGenerationProcess(parameters, pathToResult, troubleRepository, locale);
	}
}
