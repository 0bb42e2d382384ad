/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.software.repository;

import java.io.InputStream;
import java.net.URI;

/** A file kept in a software repository, by name and version. */
public interface IRepositoryEntry {

    String getRepositoryName();

    String getName();

    String getVersion();

    URI getUri();

    InputStream getInputStream();
}
