/*
 * Handles an export request by looking up the device named by deviceId and building connection
 * details for it. It then fetches that device's configuration text through FileSender and hands
 * the text to ExportConfigFileView under the key configFile. The view reads fileType from the same
 * request to pick the file format, so the parameter steers both the fetch and the download.
 */
package com.samsung.dpd.sirius.batchconfig.importexport.mvc;

import com.samsung.dpd.sirius.batchconfig.importexport.ExportConfigFileView;
import com.samsung.dpd.sirius.batchconfig.sendfile.FileSender;
import com.samsung.dpd.sirius.batchconfig.sendfile.SendFileInfo;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.device.Attribute;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.device.DeviceSession;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class ExportConfigFileController extends AbstractController {

	private DeviceManager deviceManager;
	private static final Logger logger = Logger.getLogger(ExportConfigFileController.class.getName());

	/**
	 * Supplies the fallback web account used when a device has no stored credentials; Spring must
	 * set it, while deviceManager is not marked as required.
	 */
	PropertiesRepository propertiesRepository;

	@Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
	}

	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {

		ModelAndView modelAndView = new ModelAndView(new ExportConfigFileView());
		String deviceId = request.getParameter("deviceId");
		String fileType = request.getParameter("fileType");

		String configFile = null;

		try {
			// Long.valueOf throws NumberFormatException when deviceId is missing or not numeric,
			// and the catch below does not handle that.
			Device device = deviceManager.getDevice(Long.valueOf(deviceId));

			DeviceSession deviceSession = deviceManager.getDeviceSession();
			// The cast assumes a network-located device; any other locator type throws
			// ClassCastException here.
			DeviceLocatorNetwork deviceLocator = (DeviceLocatorNetwork) device.getDeviceLocator();
			Attribute ews = deviceSession.getAttribute(deviceLocator, "ews");

			String login = device.getFwLogin();
			String password = device.getFwPassword();
			// If either value is missing, both are replaced, so a stored login with no password
			// still ends up with the configured login and password as a pair.
			if (login == null || password == null) {
				login = propertiesRepository.getProperty("connection.ews.account");
				password = propertiesRepository.getProperty("connection.ews.password");
			}

			SendFileInfo sendFileInfo = new SendFileInfo();

			sendFileInfo.setSendType(fileType);
			sendFileInfo.setHostName(deviceLocator.getHostName());
			sendFileInfo.setEws((Ews) ews.getValue());
			sendFileInfo.setLogin(login);
			sendFileInfo.setPassword(password);
			sendFileInfo.setDeviceLocator(deviceLocator);

			// BATCH_LICENSE skips the device request, leaving configFile null; the view writes an
			// empty body for that type.
			if (!fileType.equalsIgnoreCase("BATCH_LICENSE")) {
				configFile = new FileSender(sendFileInfo).sendRequest();
			}
		} catch (TransactionException e) {
			logger.log(Level.WARNING, "Error during export config file", e);
			throw e;
		}

		modelAndView.addObject("configFile", configFile);

		return modelAndView;
	}

}
