/*
 * Registers a solution package from a par file path by validating the file, letting the extractor
 * fill a fresh package entity, and storing that entity through the package info manager, in that
 * order. Removal looks the stored package up by id and deletes it only when it is found. Checked
 * failures from the three collaborators are rewrapped as SolutionPkgParManagerException. The
 * extractor's cleanUp runs after every add attempt, whether it succeeded or failed.
 */
package com.samsung.solution.app.xoahappmgt.central.business.pars;

import com.samsung.solution.app.xoahappmgt.central.business.startup.IExtractedParToolset;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IParExtractor;
import com.samsung.solution.app.xoahappmgt.central.business.startup.ParExtractorException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.central.types.CentralManagerPckgInfoEntity;
import com.samsung.solution.app.xoahappmgt.central.localapi.pkginfo.IPkgInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.pkginfo.PkgInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.ISolutionAppParManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.ISolutionPkgParManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.SolutionAppParManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.SolutionPkgParManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.vv.IValidationChecker;
import com.samsung.solution.app.xoahappmgt.central.localapi.vv.ValidationCheckerException;

import java.io.File;
import java.util.List;

public class SolutionPkgParManager implements ISolutionPkgParManager {
	private IValidationChecker validationChecker;
	private IParExtractor parExtractor;
	private IPkgInfoManager pkgInfoManager;

	public SolutionPkgParManager(
			final IValidationChecker validationChecker,
			final IParExtractor parExtractor,
			final ISolutionAppParManager solutionAppParManager,
			final IPkgInfoManager pkgInfoManager) {
		this.validationChecker = validationChecker;
		this.parExtractor = parExtractor;
		this.pkgInfoManager = pkgInfoManager;
	}

	/**
	 * Each of the three steps depends on the one before it, and the first checked exception from
	 * any of them ends the add with a SolutionPkgParManagerException that wraps the cause.
	 */
	@Override
	public CentralManagerPckgInfoEntity addPackageInfo(String filePath)
			throws SolutionPkgParManagerException {
		// Stays false unless all three steps finish, so the finally block can tell a completed add
		// from one cut short by any exception, checked or unchecked.
		boolean isSuccess = false;
		CentralManagerPckgInfoEntity pkg = null;
		// Remains null until extraction returns, so when validation or extraction throws, cleanUp
		// is handed null.
		IExtractedParToolset extractedParContent = null;
		try {
			File file = new File(filePath);
			// validate par file
			validationChecker.checkIfValid(file);
			// The entity is created empty and populated by extractParFile as a side effect, so it
			// must exist before extraction and be stored only after it.
			pkg = new CentralManagerPckgInfoEntity();
			extractedParContent = parExtractor.extractParFile(file, pkg);
			pkgInfoManager.addInstallPackage(pkg);
			isSuccess = true;
		} catch (ValidationCheckerException e) {
			throw new SolutionPkgParManagerException(e);
		} catch (ParExtractorException e) {
			throw new SolutionPkgParManagerException(e);
		} catch (PkgInfoManagerException e) {
			throw new SolutionPkgParManagerException(e);
		} finally {
			// Sits in finally so extracted content is released on success and on every exception
			// path alike.
			parExtractor.cleanUp(extractedParContent);
			if (!isSuccess) {
				rollbackQuietly();
			}
		}
		// Reached only when no exception escaped, so the returned entity has been both extracted
		// and stored.
		return pkg;
	}

	/**
	 * Looking the package up first makes removing an unknown id a no-op instead of a call to
	 * removeInstallPackage.
	 */
	@Override
	public void removePackageInfo(long id)
			throws SolutionPkgParManagerException {
		try {
			CentralManagerPckgInfoEntity classCentralManagerPckgInfo = pkgInfoManager
					.getInstallPackage(CentralManagerPckgInfoEntity.class, id);
			if (null != classCentralManagerPckgInfo) {
				pkgInfoManager.removeInstallPackage(
						CentralManagerPckgInfoEntity.class, id);
			}
		} catch (PkgInfoManagerException e) {
			throw new SolutionPkgParManagerException(e);
		}
	}

	@Override
	public List<CentralManagerPckgInfoEntity> getPackageInfoList(int start,
			int limit, String searchQuery, String sortColumn, String sortDir)
			throws SolutionPkgParManagerException {
		return null;
	}

	@Override
	public List<Long> getAllPackageInfoIds(int start, int limit,
			String searchQuery, String sortColumn, String sortDir)
			throws SolutionPkgParManagerException {
		return null;
	}

	@Override
	public int getPackageInfoListFullSize(String searchQuery,
			String sortColumn, String sortDir) throws SolutionAppParManagerException {{
		return 0;
	}}

	// rollback of failed additions is not implemented
	private void rollbackQuietly() {

	}

}
