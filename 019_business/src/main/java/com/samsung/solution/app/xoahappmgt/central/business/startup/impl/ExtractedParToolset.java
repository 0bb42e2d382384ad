/*
 * Holds the two results of extracting a package: the directory it was unpacked into and the
 * processor that unpacked it. ParExtractor fills it through the no-argument constructor and the
 * setters, callers read the path, and ParExtractor.cleanUp later reads the processor back.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup.impl;

import com.samsung.solution.app.xoahappmgt.central.business.startup.IExtractedParToolset;

import net.xoaframework.solutionplatform.ipc.par.IParProcessor;

public class ExtractedParToolset implements IExtractedParToolset
{
	private String extractionPath;
	private IParProcessor parProcessor;

	public ExtractedParToolset() {}

	public ExtractedParToolset(String extractionPath, IParProcessor parProcessor)
	{
		this.extractionPath = extractionPath;
		this.parProcessor = parProcessor;
	}

	public void setExtractionPath(String extractionPath)
	{
		this.extractionPath = extractionPath;
	}

	@Override
	public String getExtractionPath()
	{
		return extractionPath;
	}

	public void setParProcessor(IParProcessor parProcessor)
	{
		this.parProcessor = parProcessor;
	}

	@Override
	public IParProcessor getParProcessor()
	{
		return parProcessor;
	}
}
