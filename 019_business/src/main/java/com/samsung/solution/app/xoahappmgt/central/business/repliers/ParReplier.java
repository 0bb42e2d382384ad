/*
 * Replies to a request for an application's install package with a stream over the matching entry
 * in the named repository. The entry is looked up by unique app id and version, its content is
 * copied to a temporary file, and the reply is a FileInputStream over that file which deletes it
 * when closed. A missing entry gives null, and lookup or I/O exceptions reaching onRequest are
 * logged and also give null. A failed copy surfaces as IllegalStateException instead.
 */
package com.samsung.solution.app.xoahappmgt.central.business.repliers;

import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.IPluginVrmManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.PluginVrmManagerException;
import com.samsung.solution.app.xoahappmgt.common.localapi.types.ApplicationIdentificator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.xoaframework.software.repository.IRepositoryEntry;
import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class ParReplier implements IReplier<ApplicationIdentificator, InputStream> {

	private static final Logger logger = Logger.getLogger(ParReplier.class);

	private IPluginVrmManager pluginVrmManager;

	private String repositoryName;

	/**
	 * File name parts passed to File.createTempFile by stream2Stream.
	 */
	public static final String PREFIX = "stream2file";
	public static final String SUFFIX = ".tmp";

	public ParReplier(final IPluginVrmManager pluginVrmManager, final String repositoryName) {
		this.pluginVrmManager = pluginVrmManager;
		this.repositoryName = repositoryName;
	}

	@Override
	public InputStream onRequest(IXoaSiteConnectionSetting xoaSiteConnectionSetting, ApplicationIdentificator request) {
		InputStream inputStream = null;
		try {
			IRepositoryEntry repositoryEntry = this.pluginVrmManager.getRepositoryEntry(this.repositoryName,
					request.getUniqueAppId(), request.getVersion());
			// A null entry leaves inputStream null, so an unknown app or version yields a null
			// reply.
			if (repositoryEntry != null) {
				inputStream = this.stream2Stream(repositoryEntry.getInputStream());
			}

		} catch (PluginVrmManagerException e) {
			logger.error("Can't get install package for the request: " + request.getAppId(), e);
		} catch (IOException e) {
			logger.error("Can't get install package for the request: " + request.getAppId(), e);
		}

		return inputStream;
	}

	private InputStream stream2Stream(InputStream in) throws IOException {

		// A failure to create the file throws IOException, which onRequest catches and logs.
		final File tempFile = File.createTempFile(PREFIX, SUFFIX);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tempFile);
			IOUtils.copy(in, out);
		} catch (IOException ex) {
			// On a copy failure the partly written file is closed and deleted before the
			// IllegalStateException leaves, so no temporary file is left behind on that path.
			IOUtils.closeQuietly(out);
			tempFile.delete();
			throw new IllegalStateException("File I/O Exception");
		} finally {
			// The repository entry stream is closed on every path, so the returned stream depends
			// only on the temporary copy; closing out a second time is harmless because
			// closeQuietly ignores errors.
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}

		// return a new stream over the temporary copy
		return new FileInputStream(tempFile) {
			@Override
			public void close() throws IOException {
				try {
					super.close();
				} finally {
					tempFile.delete();
				}
			}
		};
	}

}
