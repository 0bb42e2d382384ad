/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.solutionplatform.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /** Extracts the zip into the directory: each file that the filter (if any) accepts. */
    public static void unzip(InputStream in, File destDir, FileFilter filter) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            File file = new File(destDir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
            } else if (filter == null || filter.accept(file)) {
                file.getParentFile().mkdirs();
                Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
