/*
 * Registers an application package file with the solution app par manager by handing it the file's
 * path, as one IFileHandler that a FolderHandler can drive for each file in a folder.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup.impl;

import com.samsung.solution.app.xoahappmgt.central.business.startup.FileHandlerException;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IFileHandler;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.ISolutionAppParManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.SolutionAppParManagerException;

import java.io.File;

public class AddonParHandler implements IFileHandler
{
	private ISolutionAppParManager solutionAppParManager;

	public AddonParHandler(ISolutionAppParManager solutionAppParManager)
	{
		this.solutionAppParManager = solutionAppParManager;
	}

	@Override
	public void onFileHandler(File file) throws FileHandlerException
	{
		try
		{
			// Only the path string is passed on, not the File object.
			solutionAppParManager.addApplicationInfo(file.getPath());
		} catch (SolutionAppParManagerException e)
		{
			// Wrapping in FileHandlerException lets FolderHandler log the failure and keep the
			// file instead of deleting it.
			throw new FileHandlerException(e);
		}
	}
}
