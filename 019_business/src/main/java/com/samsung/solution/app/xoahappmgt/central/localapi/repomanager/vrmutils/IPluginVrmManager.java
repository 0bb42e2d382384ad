package com.samsung.solution.app.xoahappmgt.central.localapi.repomanager.vrmutils;

import java.io.File;

import net.xoaframework.software.repository.IRepositoryEntry;

/** Keeps PAR files in named repositories, by file name and version. */
public interface IPluginVrmManager {

    /** Adds the PAR under its application id and version. */
    IRepositoryEntry addPar(String repositoryName, File par) throws PluginVrmManagerException;

    IRepositoryEntry addOrUpdatePar(String repositoryName, String fileName, String version, File par)
            throws PluginVrmManagerException;

    /** @return null if the repository holds no such file */
    IRepositoryEntry getRepositoryEntry(String repositoryName, String fileName, String version)
            throws PluginVrmManagerException;

    void removePar(String repositoryName, String fileName, String version) throws PluginVrmManagerException;
}
