/*
 * Stores PAR files as plain files under one root folder, with one folder per repository, file name
 * and version, and builds repository entries on demand by checking that the file is there. addPar
 * reads the symbolic name and version from the jar manifest and refuses a PAR that lacks them or
 * is already stored. It then hands off to addOrUpdatePar, which copies the file and returns the
 * entry read back through getRepositoryEntry. removePar deletes the whole version folder. Every
 * path goes through file(), and every I/O failure becomes a PluginVrmManagerException carrying a
 * high-severity error message code.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;

import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.IPluginVrmManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils.PluginVrmManagerException;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;
import net.xoaframework.software.repository.IRepositoryEntry;

/** Keeps the repositories in a folder: &lt;folder&gt;/&lt;repository&gt;/&lt;file name&gt;/&lt;version&gt;/&lt;file name&gt;.par. */
public class PluginVrmManager implements IPluginVrmManager {

    /**
     * Used only to turn a message id into the message code of a thrown error.
     */
    private final IMessageCodeManagerService messageCodeManagerService;
    /**
     * Root of all repositories; FileUtils.copyFile creates missing parent folders under it when a
     * PAR is first stored.
     */
    private final File folder;

    public PluginVrmManager(IMessageCodeManagerService messageCodeManagerService, String folderPath) {
        this.messageCodeManagerService = messageCodeManagerService;
        this.folder = new File(folderPath);
    }

    @Override
    public IRepositoryEntry addPar(String repositoryName, File par) throws PluginVrmManagerException {
        Attributes manifest;
        // The jar is closed before any copy starts. A jar with no manifest yields empty
        // Attributes, so both values read null below and the add is refused instead of failing
        // with a NullPointerException.
        try (JarFile jar = new JarFile(par)) {
            Manifest read = jar.getManifest();
            manifest = read == null ? new Attributes() : read.getMainAttributes();
        } catch (IOException e) {
            throw error("xoahappmgt.repository.add.error", e);
        }
        String fileName = manifest.getValue("Bundle-SymbolicName");
        String version = manifest.getValue("Bundle-Version");
        // The lookup makes addPar add-only: the same name and version a second time is refused,
        // while addOrUpdatePar overwrites. Example: manifest values 30000_1 and 1.0 go to
        // <folder>/<repository>/30000_1/1.0/30000_1.par.
        if (fileName == null || version == null || getRepositoryEntry(repositoryName, fileName, version) != null) {
            throw error("xoahappmgt.repository.add.error", null);
        }
        return addOrUpdatePar(repositoryName, fileName, version, par);
    }

    @Override
    public IRepositoryEntry addOrUpdatePar(String repositoryName, String fileName, String version, File par)
            throws PluginVrmManagerException {
        try {
            // copyFile replaces an existing target, which is what lets this method update as well
            // as add.
            FileUtils.copyFile(par, file(repositoryName, fileName, version));
        } catch (IOException e) {
            throw error("xoahappmgt.repository.add.error", e);
        }
        // Reading the entry back, rather than building it, returns null if the copied file is not
        // a plain file at the expected path.
        return getRepositoryEntry(repositoryName, fileName, version);
    }

    @Override
    public IRepositoryEntry getRepositoryEntry(final String repositoryName, final String fileName, final String version) {
        // file() throws IllegalArgumentException for a name or version of ".", ".." or one holding
        // a slash or backslash, so this lookup can throw instead of returning null.
        final File file = file(repositoryName, fileName, version);
        // A missing path, or a folder at that path, counts as no entry.
        if (!file.isFile()) {
            return null;
        }
        // The entry keeps only the path; the file is checked once here, so a later removal only
        // shows up when a stream is opened.
        return new IRepositoryEntry() {
            public String getRepositoryName() {
                return repositoryName;
            }

            public String getName() {
                return fileName;
            }

            public String getVersion() {
                return version;
            }

            public URI getUri() {
                return file.toURI();
            }

            // Each call opens a new stream that the caller must close. A missing file is wrapped
            // in IllegalStateException because this method declares no checked exception.
            public InputStream getInputStream() {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    @Override
    public void removePar(String repositoryName, String fileName, String version) throws PluginVrmManagerException {
        try {
            // Deletes the version folder with everything in it, leaving the file-name folder
            // behind even when it becomes empty; commons-io returns quietly for a folder that does
            // not exist, so removing an absent PAR does not throw.
            FileUtils.deleteDirectory(file(repositoryName, fileName, version).getParentFile());
        } catch (IOException e) {
            throw error("xoahappmgt.repository.remove.error", e);
        }
    }

    /**
     * Only fileName and version are checked; repositoryName is joined into the path as given.
     */
    private File file(String repositoryName, String fileName, String version) {
        if (!isPlainName(fileName) || !isPlainName(version)) {
            throw new IllegalArgumentException("Invalid name or version: " + fileName + " " + version);
        }
        return new File(folder, repositoryName + File.separator + fileName + File.separator + version + File.separator
                + fileName + ".par");
    }

    private static boolean isPlainName(String name) {
        // A null name passes this check.
        return name == null || !(name.equals(".") || name.equals("..") || name.contains("/") || name.contains("\\"));
    }

    private PluginVrmManagerException error(String messageId, Exception cause) {
        // The message is formatted with no arguments and used as the exception text, next to the
        // code itself.
        IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error, SeverityLevelEnum.High, messageId);
        return new PluginVrmManagerException(messageCode.getMessageFormat().format(null), messageCode, cause);
    }
}
