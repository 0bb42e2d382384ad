/*
 * Renders customer license registration data as a PDF using JasperReports. exportPdf loads a JRXML
 * template from the classpath and compiles it. It then fills the template with title and footer
 * parameters plus a data source of label/value rows from returnDataSoutce, and writes the PDF to
 * the caller's stream. Each row is a map with the keys "lblName" and "fldValue", so the template's
 * fields must use those names. The version row is read from the version manager's product-specific
 * properties.
 */
package com.samsung.solution.app.xoahappmgt.central.business.syslicmanager.impl;

import com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager.ILicenseRegistrationInfoDownload;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi.LicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.version.IVersionManagerService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.osgi.service.log.LogService;

public class LicenseRegistrationInfoDownload implements ILicenseRegistrationInfoDownload {

	/**
	 * The leading slash makes the resource path absolute from the classpath root instead of
	 * relative to this class's package.
	 */
	private static final String DEFAULT_REPORT_TEMPLATE = "/META-INF/reports/defaultTemplate.jrxml";
	private String REPORT_TITLE = "Customer Registration Information";

	/**
	 * Row labels are padded with spaces to equal length so that their colons line up in the
	 * rendered report.
	 */
	private String COLOUMN_COUNTRY_NAME = " 1. Country Name             :";
	private String COLOUMN_FIRST_NAME = " 2. First Name               :";
	private String COLOUMN_LAST_NAME = " 3. Last Name                :";

	private String COLOUMN_DEALER_NAME = " 4. Existing Dealer Name     :";
	private String COLOUMN_COMPANY_NAME = " 5. Company Name             :";

	private String COLOUMN_EMAIL = " 6. Email                    :";
	private String COLOUMN_NUMBER_DEVICE = " 7. Number of Devices        :";
	private String COLOUMN_SYSTEM_HWR_ID = " 8. System Hardware ID       :";
	private String COLOUMN_PROD_NAME = " 9. Product Name             :";
	private String COLOUMN_VERSION_INFO = "10. Version                  :";

	/**
	 * Footer text pieces, passed separately to the template as footerMsg1, footerMsg2 and
	 * compEmail.
	 */
	private String BOTTOM_MESSAGE1 = "Send downloaded file to ";
	private String BOTTOM_MESSAGE2 = " for receiving the base license.";
	private String COMPANY_EMAIL = "license-requests@vendor.example ";

	File innerTmpFolder = null;
	File tempFile = null;

	private final IVersionManagerService versionManagerService;
	private final LogService logService;

	public LicenseRegistrationInfoDownload(IVersionManagerService versionManagerService, LogService logService) {
		this.versionManagerService = versionManagerService;
		this.logService = logService;
	}

	/**
	 * Only the template stream is closed here, so the output stream stays open and remains the
	 * caller's to close. Report and I/O errors are logged and not rethrown, so the caller gets no
	 * signal that the export failed.
	 */
	public void exportPdf(ILicenseSettings licenseSettings, OutputStream output) {
		try (InputStream input = LicenseRegistrationInfoDownload.class
				.getResourceAsStream(DEFAULT_REPORT_TEMPLATE);) {

			JasperDesign jasperDesign = JRXmlLoader.load(input);

			// The template is loaded and compiled again on every export.
			JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);

			// The keys must match the parameter names declared in the JRXML template.
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("title", this.REPORT_TITLE);
			parameters.put("footerMsg1", this.BOTTOM_MESSAGE1);
			parameters.put("footerMsg2", this.BOTTOM_MESSAGE2);
			parameters.put("compEmail", this.COMPANY_EMAIL);

			// Requires the concrete LicenseSettings type. Any other ILicenseSettings
			// implementation throws ClassCastException, which the catch below does not handle.
			LicenseSettings customerInfo = (LicenseSettings) licenseSettings;
			JRDataSource dataSource = new JasperDataSourceImpl(returnDataSoutce(customerInfo).iterator());

			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, dataSource);

			JasperExportManager.exportReportToPdfStream(jasperPrint, output);
		} catch (JRException | IOException e) {
			this.logService.log(LogService.LOG_ERROR, "Pdf is failed to export.", e);
		}

	}

	/**
	 * Returns ten rows in fixed numbered order, or an empty list when the settings are null, which
	 * produces a report with no data rows.
	 */
	protected List<Map<String, String>> returnDataSoutce(LicenseSettings licenseSetting) {

		List<Map<String, String>> listObj = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();

		if (null != licenseSetting) {

			map.put("lblName", this.COLOUMN_COUNTRY_NAME);
			map.put("fldValue", licenseSetting.getCountryName());
			listObj.add(map);

			// A new map is needed for each row because the list holds references. Reusing one map
			// would make every row show the last label and value.
			map = new HashMap<String, String>();
			map.put("lblName", this.COLOUMN_FIRST_NAME);
			map.put("fldValue", licenseSetting.getFirstName());
			listObj.add(map);

			map = new HashMap<String, String>();
			map.put("lblName", this.COLOUMN_LAST_NAME);
			map.put("fldValue", licenseSetting.getLastName());
			listObj.add(map);

			map = new HashMap<String, String>();
			map.put("lblName", this.COLOUMN_DEALER_NAME);
			map.put("fldValue", licenseSetting.getDealerName());
			listObj.add(map);

			map = new HashMap<String, String>();
			map.put("lblName", this.COLOUMN_COMPANY_NAME);
			map.put("fldValue", licenseSetting.getCompanyName());
			listObj.add(map);

			map = new HashMap<String, String>();
			map.put("lblName", this.COLOUMN_EMAIL);
			map.put("fldValue", licenseSetting.getEmail());
			listObj.add(map);

			map = new HashMap<String, String>();
			map.put("lblName", this.COLOUMN_NUMBER_DEVICE);
			// Concatenating with "" turns the int into a string, so 25 becomes "25".
			map.put("fldValue", licenseSetting.getNumberOfDevices() + "");
			listObj.add(map);

			map = new HashMap<String, String>();
			map.put("lblName", this.COLOUMN_SYSTEM_HWR_ID);
			map.put("fldValue", licenseSetting.getSystemHwrId());
			listObj.add(map);

			map = new HashMap<String, String>();
			map.put("lblName", this.COLOUMN_PROD_NAME);
			map.put("fldValue", "Fleet Admin Pro");
			listObj.add(map);

			map = new HashMap<String, String>();
			map.put("lblName", this.COLOUMN_VERSION_INFO);
			// Uses the same property lookup as the email body, so the version shown in the PDF
			// matches the one in the emailed request.
			map.put("fldValue", getCurrentVersion());
			listObj.add(map);

		}
		return listObj;
	}

	private String getCurrentVersion() {
		String version = null;
		try {
			Properties properties = this.versionManagerService.getProductSpecificProperties();
			version = properties.getProperty("version");
			// A missing "version" key yields an empty string rather than null.
			if (version == null) {
				version = "";
			}
		} catch (FileNotFoundException e) {
			this.logService.log(LogService.LOG_ERROR, "Version Data File not found", e);
		} catch (InvalidPropertiesFormatException e) {
			this.logService.log(LogService.LOG_ERROR, "VersionUiController error", e);
		} catch (IOException e) {
			this.logService.log(LogService.LOG_ERROR, "VersionUiController error", e);
		}
		return version;
	}

}
