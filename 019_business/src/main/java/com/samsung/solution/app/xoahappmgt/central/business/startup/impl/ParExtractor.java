/*
 * Unpacks a package file into a fresh temporary directory through the platform's par processor and
 * returns that directory together with the processor, optionally copying the package's name,
 * provider, release and description into a caller's info entity. Callers pass the returned toolset
 * to cleanUp when done, which calls the processor's own cleanUp. Load and file-not-found failures
 * become ParExtractorException carrying a message code.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup.impl;

import com.samsung.solution.app.xoahappmgt.central.business.startup.IExtractedParToolset;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IParExtractor;
import com.samsung.solution.app.xoahappmgt.central.business.startup.ParExtractorException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerPckgInfoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.UUID;

import net.xoaframework.app.XOAAppException;
import net.xoaframework.app.par.EAppPackageKey;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;
import net.xoaframework.solutionplatform.ipc.par.IAppPackage;
import net.xoaframework.solutionplatform.ipc.par.IParProcessor;
import net.xoaframework.solutionplatform.ipc.par.ParFactory;

import org.apache.commons.io.IOUtils;

public class ParExtractor implements IParExtractor
{
	private static final String TEMP_PAR_EXTENSION = ".par";
	private static final String JAVA_IO_TEMP_DIR = "java.io.tmpdir";
	private IMessageCodeManagerService messageCodeManagerService;

	public ParExtractor(IMessageCodeManagerService messageCodeManagerService)
	{
		this.messageCodeManagerService = messageCodeManagerService;
	}

	@Override
	public IExtractedParToolset extractParFile(File file) throws ParExtractorException
	{
		// Same extraction with no info entity, so no metadata is copied.
		return extractParFile(file, null);
	}

	@Override
	public IExtractedParToolset extractParFile(File file, CentralManagerPckgInfoEntity pckgInfoEntity) throws ParExtractorException {
		ExtractedParToolset extractedParToolset = new ExtractedParToolset();
		String extractionPath = null;
		InputStream is = null;
		IParProcessor parProcessor = null;

		try
		{
			is = new FileInputStream(file);
			// Each createExtractionPath call draws a new random UUID, so this temporary par file
			// and the extraction directory below get different names; with java.io.tmpdir set to
			// /tmp this gives /tmp/<uuid>.par.
			String tempParFile = createExtractionPath() + ParExtractor.TEMP_PAR_EXTENSION;
			try
			{
				parProcessor = ParFactory.loadParProcessor(is, tempParFile);
			} catch (XOAAppException e)
			{
				// Failing to build the processor gets its own message code, separate from the
				// outer catch that covers failures of load.
				IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
						SeverityLevelEnum.High, "xoahappmgt.par.factory.processor.load.error");

				throw new ParExtractorException(messageCode.getMessageFormat().format(null), messageCode, e);
			}

			extractionPath = createExtractionPath();
			IAppPackage appPackage = parProcessor.load(extractionPath, false);
			if (null != pckgInfoEntity) {
			    pckgInfoEntity.setName(appPackage.getMetaInfo(EAppPackageKey.NAME));
			    pckgInfoEntity.setProvider(appPackage.getMetaInfo(EAppPackageKey.PROVIDER));
			    pckgInfoEntity.setRelease(appPackage.getMetaInfo(EAppPackageKey.RELEASE));
	            pckgInfoEntity.setDescription(appPackage.getMetaInfo(EAppPackageKey.DESCRIPTION));
            }

		} catch (FileNotFoundException e)
		{
			IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
					SeverityLevelEnum.High, "xoahappmgt.par.extractor.file.not.found");

			throw new ParExtractorException(messageCode.getMessageFormat().format(null), messageCode, e);
		} catch (XOAAppException e)
		{
			IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
					SeverityLevelEnum.High, "xoahappmgt.par.extractor.processor.load.error");

			throw new ParExtractorException(messageCode.getMessageFormat().format(null), messageCode, e);
		} finally
		{
			// Closes the input stream on success and on every failure path; closeQuietly also
			// accepts the null left when opening the file failed.
			IOUtils.closeQuietly(is);
		}

		// Reached only on success, so the returned toolset carries the extraction path and the
		// processor built above.
		extractedParToolset.setExtractionPath(extractionPath);
		extractedParToolset.setParProcessor(parProcessor);

		return extractedParToolset;
	}

	@Override
	public void cleanUp(IExtractedParToolset extractedParToolset)
	{
		// Tolerates a null toolset or processor, so callers may call it from a finally block even
		// when extraction failed.
		if ((null != extractedParToolset) && (null != extractedParToolset.getParProcessor()))
		{
			try
			{
				extractedParToolset.getParProcessor().cleanUp();
			} catch (XOAAppException e)
			{
				// Cleanup errors are printed and not propagated to the caller.
				e.printStackTrace();
			}
		}
	}

	/**
	 * java.io.tmpdir plus the separator plus a random UUID, without extension; callers append one
	 * when needed.
	 */
	private static String createExtractionPath() {
		return  System.getProperty(ParExtractor.JAVA_IO_TEMP_DIR)
				+ File.separator + UUID.randomUUID().toString();
	}
}
