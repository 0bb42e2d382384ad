/*
 * Manages installed PAR archives: it registers a new archive, removes one, lists and pages the
 * registered records, and reads an application's EULA. Registration validates the file, extracts
 * it to a temporary location through IParExtractor and reads identity and metadata through
 * IExtractionCompleteHandler. It then stores the archive with IPluginVrmManager and the record
 * with IAppInfoManager. Each path that extracts an archive releases the extraction in a finally
 * block, and registration undoes partial repository and database writes when it does not finish.
 * Removal reads the stored archive again so that a nested PAR inside it can be dropped from a
 * second, fixed repository before the archive and its record are removed.
 */
package com.samsung.solution.app.xoahappmgt.central.business.pars;

import com.samsung.solution.app.xoahappmgt.central.business.startup.ExtractionCompleteHandlerException;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IExtractedParToolset;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IExtractionCompleteHandler;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IParExtractor;
import com.samsung.solution.app.xoahappmgt.central.business.startup.ParExtractorException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.AppInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.IAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerAppInfoEntity;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.types.ApplicationFullInfo;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.ISolutionAppParManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.SolutionAppParManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.IPluginVrmManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.PluginVrmManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.vv.IValidationChecker;
import com.samsung.solution.app.xoahappmgt.central.localapi.vv.IValidationVerificationChecker;
import com.samsung.solution.app.xoahappmgt.central.localapi.vv.ValidationCheckerException;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationLicenseInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;
import net.xoaframework.software.repository.IRepositoryEntry;
import net.xoaframework.solutionplatform.utils.ZipUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * This component maintains the PAR files and also aware of the extracted file.
 * 
 * @see {@link ISolutionAppParManager}
 */
public class SolutionAppParManager implements ISolutionAppParManager {

	private static final Logger logger = Logger.getLogger(SolutionAppParManager.class);
	/**
	 * Fixed repository from which a nested PAR found during removal is dropped, independent of the
	 * configured repositoryName.
	 */
	private static final String XOAH_SM_REPOSITORY_NAME = "XoahSmParRepository";
	private static final String JAVA_IO_TEMP_DIR = "java.io.tmpdir";
	/**
	 * Record field names passed along with the search text to the paged, count and id queries.
	 */
	private static final String[] NAMES = { "name", "appRegId", "vendorRegId", "version" };
	
	private final IParExtractor parExtractor;
	private final IExtractionCompleteHandler extractionCompleteHandler;
	private final IPluginVrmManager pluginVrmManager;
	/**
	 * Repository that receives new archives and from which removed archives and their nested-PAR
	 * checks are read.
	 */
	private final String repositoryName;
	private final IAppInfoManager<CentralManagerAppInfoEntity> appInfoManager;
	private final IValidationChecker validationChecker;
	private final IValidationVerificationChecker verificationChecker;
	private final IMessageCodeManagerService messageCodeManagerService;

	public SolutionAppParManager(final IParExtractor parExtractor, final IExtractionCompleteHandler extractionCompleteHandler, final IPluginVrmManager pluginVrmManager,
			final IAppInfoManager<CentralManagerAppInfoEntity> appInfoManager, final String repositoryName, final IValidationChecker validationChecker,
			final IValidationVerificationChecker verificationChecker, IMessageCodeManagerService messageCodeManagerService) {
		this.parExtractor = parExtractor;
		this.extractionCompleteHandler = extractionCompleteHandler;
		this.pluginVrmManager = pluginVrmManager;
		this.appInfoManager = appInfoManager;
		this.repositoryName = repositoryName;
		this.validationChecker = validationChecker;
		this.verificationChecker = verificationChecker;
		this.messageCodeManagerService = messageCodeManagerService;
	}

	@Override
	public CentralManagerAppInfoEntity addApplicationInfo(final String filePath) throws SolutionAppParManagerException {
		CentralManagerAppInfoEntity centralManagerAppInfoEntity = null;
		IRepositoryEntry repositoryEntry = null;
		boolean isSuccess = false;
		IExtractedParToolset extractedParToolset = null;
		// The steps run in a fixed order: validate, extract, read metadata and identity, check for
		// an identical installed version, then store. isSuccess turns true only after the last
		// step, so the finally block knows whether to roll back.
		try {
			File file = new File(filePath);
			// Validation is skipped only when the system property solution.platform.sdk parses as
			// true.
			if (!isSolutionPlatformSdk()) {
				validationChecker.checkIfValid(file);
			}
			// temporally extract data from PAR file
			extractedParToolset = parExtractor.extractParFile(file);

			// extract full file info from extracted data
			String extractionPath = extractedParToolset.getExtractionPath();
			// A null result means the extracted content held no application info, and registration
			// stops with a high-severity error before anything is stored.
			ApplicationFullInfo applicationFullInfo = extractionCompleteHandler.extractApplicationFullInfo(extractionPath);
			if (applicationFullInfo == null) {
				IMessageCode messageCode = messageCodeManagerService.instance(
				    MessageTypeEnum.Error,
				    SeverityLevelEnum.High,
				    "xoahappmgt.par.extractor.file.not.found");
				throw new SolutionAppParManagerException("Application info haven't found", messageCode);
			}
			// The signature flag is set to true here whether or not validation ran.
			applicationFullInfo.setValidSignature(true);
			ApplicationIdentificator appId = extractionCompleteHandler.extractApplicationIdentificator(extractionPath);
			
			// Verification takes the original file together with the app and vendor ids read from
			// the extracted content.
			applicationFullInfo.setSamsungVerified(this.verificationChecker.verifyApp(file, appId.getAppId(), appId.getVendorId()));

			// Looks up a record with the same app id, vendor id and version. A
			// SolutionAppParManagerException from this call passes straight out without being
			// rewrapped.
			CentralManagerAppInfoEntity installedApp = getApplicationInfo(appId);
			boolean isTempFile = false;
			// Any path that contains the substring tmp counts, for example /var/tmp/app.par.
			if (filePath.contains("tmp"))
				isTempFile = true;
			boolean isSamePluginExist = false;
			if (installedApp != null)
				isSamePluginExist = isSamePluginFileExist(installedApp, appId);

			// A temporary upload that matches an installed record is rejected. Because the
			// exception is thrown inside the try, the catch below rewraps it as
			// SolutionAppParManagerException. With isSuccess false, the finally block then rolls
			// back, which touches nothing because nothing has been stored yet.
			if (isSamePluginExist && isTempFile) {
				IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.Normal,
						"xoahappmgt.par.file.version.match.error");
				throw new ExtractionCompleteHandlerException(messageCode.getMessageFormat().format(null), messageCode, new Exception());
			}

			// A matching record with a non-temporary path counts as success without storing
			// anything, and the method then returns null because no entity was built.
			if (isSamePluginExist) {
				isSuccess = true;
			} else {
				// move file to repository
				repositoryEntry = pluginVrmManager.addPar(repositoryName, file);
				// A null entry is logged and the method returns null. The finally block still
				// runs, and with nothing stored the rollback has nothing to remove.
				if (repositoryEntry != null) {
					centralManagerAppInfoEntity = new CentralManagerAppInfoEntity(applicationFullInfo, repositoryEntry);
					// save data to data base
					centralManagerAppInfoEntity = appInfoManager.addInstallPackage(centralManagerAppInfoEntity);
					isSuccess = true;
				} else {
					logger.error(String.format("repositoryEntry is null for repositoryName=%s and file=%s", repositoryName, file));
					return null;
				}
			}

		} catch (ParExtractorException e) {
			throw new SolutionAppParManagerException(e);
		} catch (ExtractionCompleteHandlerException e) {
			throw new SolutionAppParManagerException(e);
		} catch (PluginVrmManagerException e) {
			throw new SolutionAppParManagerException(e);
		} catch (AppInfoManagerException e) {
			throw new SolutionAppParManagerException(e);
		} catch (ValidationCheckerException e) {
			throw new SolutionAppParManagerException(e);
		} finally {
			// clean up extracted data
			parExtractor.cleanUp(extractedParToolset);
			// rollback if necessary
			if (!isSuccess) {
				// Rollback runs on any exit where isSuccess is still false, including exceptions
				// not listed in the catches above. cleanUp just before it receives null when
				// extraction never happened.
				rollbackQuietly(centralManagerAppInfoEntity, repositoryEntry);
			}
		}
		return centralManagerAppInfoEntity;
	}

	/**
	 * Comparing the installed plugin id and the current file plugin id
	 * 
	 * @param pInstalledApp
	 * @param pCurrAppInfo
	 * @return
	 */
	private Boolean isSamePluginFileExist(final CentralManagerAppInfoEntity pInstalledApp, final ApplicationIdentificator pCurrAppInfo) {

		// True only when app id, version and vendor id all equal those read from the archive.
		// equals is called on the installed record's values, so a null among them throws
		// NullPointerException.
		Boolean result;

		if (pInstalledApp.getAppRegId().equals(pCurrAppInfo.getAppId()) && pInstalledApp.getVersion().equals(pCurrAppInfo.getVersion()) && pInstalledApp.getVendorRegId().equals(pCurrAppInfo.getVendorId())) {
			result = new Boolean(true);
		} else {
			result = new Boolean(false);
		}

		return result;
	}

	/**
	 * Does nothing when no record has this id. The order matters: the stored archive is read for
	 * nested PARs before it is removed from the repository, and the database record goes last, so
	 * a repository failure leaves the record in place.
	 */
	public void removeApplicationInfo(final long id) throws SolutionAppParManagerException {
		try {
			CentralManagerAppInfoEntity cmAppInfo =
					appInfoManager.getInstallPackage(CentralManagerAppInfoEntity.class, id);
			if (null != cmAppInfo) {
				// The stream is consumed and closed by nestedParRemoveIfExist.
				InputStream inStream = getRepositoryFile(cmAppInfo);
				if (null != inStream) {
					// If the file contains any nested .par, try to remove it from repository
					nestedParRemoveIfExist(inStream);
				}
				// Remove app par file from the repository
				pluginVrmManager.removePar(this.repositoryName, cmAppInfo.getRepoFileName(), cmAppInfo.getRepoFileVersion());
				// remove from data base
				appInfoManager.removeInstallPackage(CentralManagerAppInfoEntity.class, id);
			}
		} catch (AppInfoManagerException e) {
			throw new SolutionAppParManagerException(e);
		} catch (PluginVrmManagerException e) {
			throw new SolutionAppParManagerException(e);
		}
	}

	/**
	 * Hands paging and sorting to the record store, passing start and limit through unchanged.
	 */
	public List<CentralManagerAppInfoEntity> getApplicationInfoList(final int start, final int limit, final String search, final String sort, final String dir) throws SolutionAppParManagerException {
		try {
			return this.appInfoManager.getPagedInstallPackages(CentralManagerAppInfoEntity.class, start, limit, search, NAMES, null, sort, dir);
		} catch (AppInfoManagerException e) {
			throw new SolutionAppParManagerException(e);
		}
	}

	/**
	 * Counts the records that match the search over the same field names, for paging alongside
	 * getApplicationInfoList.
	 */
	public int getApplicationInfoListFullSize(final String search, final String sort, final String dir) throws SolutionAppParManagerException {
		try {
			return appInfoManager.getPagedInstallPackagesFullSize(CentralManagerAppInfoEntity.class, search, NAMES, null);
		} catch (AppInfoManagerException e) {
			throw new SolutionAppParManagerException(e);
		}
	}
	
    /**
     * Returns the ids of matching records in the requested order.
     */
    public List<Long> getAllApplicationInfoIds(final int start, final int limit, final String search, final String sort, final String dir) throws SolutionAppParManagerException {
        try {
            return this.appInfoManager.getAllIds(CentralManagerAppInfoEntity.class, search, NAMES, null, sort, dir);
        } catch (AppInfoManagerException e) {
            throw new SolutionAppParManagerException(e);
        }
    }

	
	@Override
	public CentralManagerAppInfoEntity getApplicationInfo(final ApplicationIdentificator applicationIdentificator) throws SolutionAppParManagerException {
		try {
			// Matches on app id, vendor id and version together, and null means no such record
			// exists.
			return appInfoManager.getInstallPackage(CentralManagerAppInfoEntity.class, applicationIdentificator.getAppId(), applicationIdentificator.getVendorId(), applicationIdentificator.getVersion());
		} catch (AppInfoManagerException e) {
			throw new SolutionAppParManagerException(e);
		}
	}

	/**
	 * Returns null when there is no record, no repository entry, or no license info in the
	 * archive. Otherwise the archive is extracted again only to read its EULA text.
	 */
	public String getApplicationEULA(final ApplicationIdentificator applicationIdentificator) throws SolutionAppParManagerException {
		String result = null;
		IExtractedParToolset extractedParToolset = null;
		try {
			CentralManagerAppInfoEntity appInfoEntity = getApplicationInfo(applicationIdentificator);
			if (null != appInfoEntity) {
				IRepositoryEntry repositoryEntry = pluginVrmManager.getRepositoryEntry(appInfoEntity.getRepoName(), appInfoEntity.getRepoFileName(), appInfoEntity.getRepoFileVersion());
				if (null != repositoryEntry) {
					// temporally extract data from PAR file
					File file = new File(repositoryEntry.getUri());
					extractedParToolset = parExtractor.extractParFile(file);

					String extractionPath = extractedParToolset.getExtractionPath();
					ApplicationLicenseInfo applicationLicenseInfo = extractionCompleteHandler.extractApplicationLicenseInfo(extractionPath);
					if (null != applicationLicenseInfo) {
						result = applicationLicenseInfo.getEulaText();
					}
				}
			}
		} catch (PluginVrmManagerException e) {
			throw new SolutionAppParManagerException(e);
		} catch (ParExtractorException e) {
			throw new SolutionAppParManagerException(e);
		} catch (ExtractionCompleteHandlerException e) {
			throw new SolutionAppParManagerException(e);
		} finally {
			// Releases the extraction even when reading the license fails.
			parExtractor.cleanUp(extractedParToolset);
		}
		return result;
	}

	/**
	 * Undoes registration on a best-effort basis. Each removal is tried on its own and a failure
	 * is only logged, so one failed step neither stops the other nor replaces the exception
	 * already in flight.
	 */
	private void rollbackQuietly(final CentralManagerAppInfoEntity centralManagerAppInfoEntity, final IRepositoryEntry repositoryEntry) {
		if (null != centralManagerAppInfoEntity) {
			try {
				appInfoManager.removeInstallPackage(CentralManagerAppInfoEntity.class, centralManagerAppInfoEntity.getId());
			} catch (AppInfoManagerException e) {
				logger.error("Couldn't rollback file installation", e);
			}
		}

		if (null != repositoryEntry) {
			try {
				// The entry's version object is converted to a string to match the parameters of
				// removePar.
				pluginVrmManager.removePar(this.repositoryName, repositoryEntry.getName(), repositoryEntry.getVersion().toString());
			} catch (PluginVrmManagerException e) {
				logger.error("Couldn't rollback file installation", e);
			}
		}
	}

	/**
	 * Boolean.valueOf is true only for the text true in any letter case, so values such as yes or
	 * 1 count as false, and an absent property is false.
	 */
	private Boolean isSolutionPlatformSdk() {
		Properties systemProperties = System.getProperties();
		String soulutionPlatformSdkProp = systemProperties.getProperty("solution.platform.sdk");
		Boolean result;
		if (null != soulutionPlatformSdkProp) {
			result = Boolean.valueOf(soulutionPlatformSdkProp);
		} else {
			result = Boolean.FALSE;
		}
		return result;
	}

	// If the app par contains any nested Samsung plugin (par) then remove it from repository
	private void nestedParRemoveIfExist(final InputStream inParam) throws PluginVrmManagerException {

		// A random UUID under java.io.tmpdir gives each call its own extraction directory.
		File extractPath = new File(System.getProperty(JAVA_IO_TEMP_DIR), UUID.randomUUID().toString());
		try {
			final List<File> smNestedPar = new ArrayList<File>();
			// The filter records each path it is given whose name ends in par, for example
			// lib/child.par, and accepts every path.
			ZipUtils.unzip(inParam, extractPath, new FileFilter() {
				public boolean accept(final File pathname) {
					if (pathname.getName().endsWith("par")) {
						smNestedPar.add(pathname);
					}
					return true;
				}
			});
			// Only the first nested archive found is used.
			if (!smNestedPar.isEmpty()) {
				try {
					ApplicationIdentificator aid = getNestedParInfo(smNestedPar.get(0));
					if (null != aid) {
						// The repository file name is the vendor id and app id joined by an
						// underscore, so vendor v1 and app a2 give v1_a2.
						this.pluginVrmManager.removePar(XOAH_SM_REPOSITORY_NAME, aid.getVendorId() + "_" + aid.getAppId(), aid.getVersion());
					}
				} catch (SolutionAppParManagerException e) {
					// A failure to read the nested archive is printed and then ignored, so removal
					// of the outer archive still goes ahead.
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			// An unzip I/O failure becomes an unchecked exception, which stops
			// removeApplicationInfo before anything is deleted. The finally block below still
			// deletes the temporary directory and closes the stream.
			throw new RuntimeException(e);
		} finally {
			// deleteQuietly
			FileUtils.deleteQuietly(extractPath);
			// close the stream
			IOUtils.closeQuietly(inParam);
		}
	}

	/**
	 * Extracts the given archive only long enough to read its identity, and cleanup runs in
	 * finally on both success and failure.
	 */
	private ApplicationIdentificator getNestedParInfo(final File file) throws SolutionAppParManagerException {

		IExtractedParToolset extractedParToolset = null;
		ApplicationIdentificator aid = null;
		try {
			extractedParToolset = parExtractor.extractParFile(file);
			String extractionPath = extractedParToolset.getExtractionPath();
			aid = extractionCompleteHandler.extractApplicationIdentificator(extractionPath);
		} catch (ParExtractorException e) {
			throw new SolutionAppParManagerException(e);
		} catch (ExtractionCompleteHandlerException e) {
			throw new SolutionAppParManagerException(e);
		} finally {
			parExtractor.cleanUp(extractedParToolset);
		}
		return aid;
	}

	/**
	 * Looks the archive up in the configured repositoryName using the record's file name and
	 * version, and returns null if the entry is absent.
	 */
	private InputStream getRepositoryFile(final CentralManagerAppInfoEntity cmAppInfo) throws PluginVrmManagerException {

		InputStream inStream = null;
		IRepositoryEntry iRepoEntry = this.pluginVrmManager.getRepositoryEntry(this.repositoryName, cmAppInfo.getRepoFileName(), cmAppInfo.getRepoFileVersion());
		if (null != iRepoEntry) {
			inStream = iRepoEntry.getInputStream();
		}
		return inStream;
	}
}
