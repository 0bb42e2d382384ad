/*
 * Imports one package file that belongs to a master application: it unpacks the file to read its
 * application identifier, stores the original file in the plugin repository under that identifier
 * and version, and, when the repository returns an entry, records an install package linking the
 * nested application to its master. The finally block calls cleanUp on the extraction whether or
 * not a step fails.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup.impl;

import com.samsung.solution.app.xoahappmgt.central.business.startup.ExtractionCompleteHandlerException;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IExtractedParToolset;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IExtractionCompleteHandler;
import com.samsung.solution.app.xoahappmgt.central.business.startup.INestedParHandler;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IParExtractor;
import com.samsung.solution.app.xoahappmgt.central.business.startup.NestedParHandlerException;
import com.samsung.solution.app.xoahappmgt.central.business.startup.ParExtractorException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.ISMAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.SMAppInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.site.types.SiteManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.IPluginVrmManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.PluginVrmManagerException;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

import java.io.File;

import net.xoaframework.app.application.Application;
import net.xoaframework.software.repository.IRepositoryEntry;

public class NestedParHandler implements INestedParHandler
{
	private IParExtractor parExtractor;
	private IExtractionCompleteHandler extractionCompleteHandler;
	private IPluginVrmManager pluginVrmManager;
	private ISMAppInfoManager smAppInfoManager;
	private String repositoryName;

	public NestedParHandler(IParExtractor parExtractor, IExtractionCompleteHandler extractionCompleteHandler,
			IPluginVrmManager pluginVrmManager, ISMAppInfoManager smAppInfoManager, String repositoryName)
	{
		this.parExtractor = parExtractor;
		this.extractionCompleteHandler = extractionCompleteHandler;
		this.pluginVrmManager = pluginVrmManager;
		this.smAppInfoManager = smAppInfoManager;
		this.repositoryName = repositoryName;
	}

	@Override
	public void onFileHandler(Application masterApplication, File file) throws NestedParHandlerException
	{
		// Starts as null so the finally block can still call cleanUp when extraction fails before
		// a toolset exists.
		IExtractedParToolset extractedParToolset = null;

		try
		{
			extractedParToolset = parExtractor.extractParFile(file);
			String extractionPath = extractedParToolset.getExtractionPath();

			// The identifier is read from the unpacked content found at the extraction path.
			ApplicationIdentificator aid = extractionCompleteHandler.extractApplicationIdentificator(extractionPath);

			// The original file, not the extracted directory, is stored, keyed by repository name,
			// unique app id and version.
			IRepositoryEntry repositoryEntry = pluginVrmManager.addOrUpdatePar(repositoryName, aid.getUniqueAppId(),
					aid.getVersion(), file);

			// A null entry skips the install package record without raising an error.
			if (repositoryEntry != null)
			{
				// Links the nested package to the master application's identifier and to the
				// repository URI of the stored file.
				ApplicationIdentificator masterAid = new ApplicationIdentificator(masterApplication);
				SiteManagerAppInfoEntity appInfoEntity = new SiteManagerAppInfoEntity(aid, repositoryEntry.getUri(),
						masterAid);

				smAppInfoManager.addOrUpdateInstallPackage(appInfoEntity);
			}
		} catch (ParExtractorException e)
		{
			// Each checked failure is wrapped unchanged in NestedParHandlerException, so callers
			// handle a single exception type.
			throw new NestedParHandlerException(e);
		} catch (ExtractionCompleteHandlerException e)
		{
			throw new NestedParHandlerException(e);
		} catch (PluginVrmManagerException e)
		{
			throw new NestedParHandlerException(e);
		} catch (SMAppInfoManagerException e)
		{
			throw new NestedParHandlerException(e);
		} finally
		{
			// Receives null when extraction failed; the ParExtractor implementation skips a null
			// toolset.
			parExtractor.cleanUp(extractedParToolset);
		}
	}
}
