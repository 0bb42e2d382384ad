/*
 * Reads application data from an extraction folder for the three extract methods. Each call parses
 * the manifest again through readManifest, which rejects a manifest lacking the symbolic name or
 * the version. Every failure, whether from I/O or from missing attributes, becomes one
 * ExtractionCompleteHandlerException built by error with the same message code.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;

import com.samsung.solution.app.xoahappmgt.central.business.startup.ExtractionCompleteHandlerException;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IExtractionCompleteHandler;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.types.ApplicationFullInfo;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationLicenseInfo;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

/**
 * Reads the application from an extracted PAR: its META-INF/MANIFEST.MF (Bundle-SymbolicName vendorId_appId,
 * Bundle-Version, Bundle-Name, Bundle-Vendor, Bundle-Description) and the EULA, the file that Bundle-License names.
 */
public class ExtractionCompleteHandler implements IExtractionCompleteHandler
{
	/**
	 * Used only to build the message code of the exceptions.
	 */
	private IMessageCodeManagerService messageCodeManagerService;

	public ExtractionCompleteHandler(IMessageCodeManagerService messageCodeManagerService)
	{
		this.messageCodeManagerService = messageCodeManagerService;
	}

	@Override
	public ApplicationIdentificator extractApplicationIdentificator(String extractionPath)
			throws ExtractionCompleteHandlerException
	{
		Attributes manifest = readManifest(extractionPath);
		return new ApplicationIdentificator(manifest.getValue("Bundle-SymbolicName"), manifest.getValue("Bundle-Version"));
	}

	@Override
	public ApplicationFullInfo extractApplicationFullInfo(String extractionPath) throws ExtractionCompleteHandlerException
	{
		Attributes manifest = readManifest(extractionPath);
		// Reads the manifest twice: once here and again inside extractApplicationIdentificator.
		return new ApplicationFullInfo(extractApplicationIdentificator(extractionPath), manifest.getValue("Bundle-Name"),
				manifest.getValue("Bundle-Vendor"), manifest.getValue("Bundle-Description"));
	}

	@Override
	public ApplicationLicenseInfo extractApplicationLicenseInfo(String extractionPath)
			throws ExtractionCompleteHandlerException
	{
		String eula = readManifest(extractionPath).getValue("Bundle-License");
		// A manifest without Bundle-License yields null rather than an exception, so a package
		// without a license is not an error here.
		if (eula == null)
		{
			return null;
		}
		try
		{
			// The license path is resolved against the extraction folder and read as UTF-8; a
			// missing or unreadable file becomes the common exception.
			return new ApplicationLicenseInfo(FileUtils.readFileToString(new File(extractionPath, eula), "UTF-8"));
		} catch (IOException e)
		{
			throw error(e);
		}
	}

	private Attributes readManifest(String extractionPath) throws ExtractionCompleteHandlerException
	{
		// try-with-resources closes the stream also when the attribute check throws.
		try (InputStream in = new FileInputStream(new File(extractionPath, "META-INF/MANIFEST.MF")))
		{
			Attributes manifest = new Manifest(in).getMainAttributes();
			if (manifest.getValue("Bundle-SymbolicName") == null || manifest.getValue("Bundle-Version") == null)
			{
				// No cause is attached here, since no I/O error occurred.
				throw error(null);
			}
			return manifest;
		} catch (IOException e)
		{
			throw error(e);
		}
	}

	/**
	 * The message code is the same for every failure, with high severity, and its format is
	 * applied with no arguments to get the text.
	 */
	private ExtractionCompleteHandlerException error(Exception cause)
	{
		IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High,
				"xoahappmgt.par.extractor.file.not.found");
		return new ExtractionCompleteHandlerException(messageCode.getMessageFormat().format(null), messageCode, cause);
	}
}
