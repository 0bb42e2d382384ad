/*
 * STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses.
 * A PAR is a zip whose META-INF/MANIFEST.MF describes the application, as the printer stand-in reads it:
 * Bundle-SymbolicName (the application id, vendor_app, e.g. 10000_77), Bundle-Name, Bundle-Version, Bundle-Vendor,
 * Bundle-Description, Bundle-Release. Entries ending in .par are nested PARs (resources of the application).
 */
package net.xoaframework.app.par;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import net.xoaframework.app.XOAAppException;
import net.xoaframework.solutionplatform.ipc.par.IAppPackage;

public class AppPackage implements IAppPackage {

    private final File file;
    private final Map<EAppPackageKey, String> metaInfo;

    private AppPackage(File file, Map<EAppPackageKey, String> metaInfo) {
        this.file = file;
        this.metaInfo = metaInfo;
    }

    public static AppPackage read(File par) throws XOAAppException {
        Manifest manifest;
        try (JarFile jar = new JarFile(par)) {
            manifest = jar.getManifest();
        } catch (IOException e) {
            throw new XOAAppException("Not a PAR: " + par.getName(), e);
        }
        Attributes attributes = manifest == null ? null : manifest.getMainAttributes();
        if (attributes == null || attributes.getValue("Bundle-SymbolicName") == null
                || attributes.getValue("Bundle-Version") == null) {
            throw new XOAAppException("The PAR " + par.getName() + " names no application (Bundle-SymbolicName, Bundle-Version)");
        }
        Map<EAppPackageKey, String> metaInfo = new EnumMap<EAppPackageKey, String>(EAppPackageKey.class);
        metaInfo.put(EAppPackageKey.ID, attributes.getValue("Bundle-SymbolicName"));
        metaInfo.put(EAppPackageKey.NAME, attributes.getValue("Bundle-Name"));
        metaInfo.put(EAppPackageKey.VERSION, attributes.getValue("Bundle-Version"));
        metaInfo.put(EAppPackageKey.PROVIDER, attributes.getValue("Bundle-Vendor"));
        metaInfo.put(EAppPackageKey.DESCRIPTION, attributes.getValue("Bundle-Description"));
        metaInfo.put(EAppPackageKey.RELEASE, attributes.getValue("Bundle-Release"));
        return new AppPackage(par, metaInfo);
    }

    @Override
    public String getMetaInfo(EAppPackageKey key) {
        return metaInfo.get(key);
    }

    public File getFile() {
        return file;
    }
}
