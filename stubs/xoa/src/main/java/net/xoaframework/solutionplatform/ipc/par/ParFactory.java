/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.solutionplatform.ipc.par;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import net.xoaframework.app.XOAAppException;
import net.xoaframework.app.par.AppPackage;
import net.xoaframework.solutionplatform.utils.ZipUtils;

public final class ParFactory {

    private ParFactory() {
    }

    /** Copies the PAR to the temporary path and returns the processor that extracts it. */
    public static IParProcessor loadParProcessor(InputStream in, String tempParPath) throws XOAAppException {
        final File par = new File(tempParPath);
        try {
            Files.copy(in, par.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new XOAAppException("Cannot copy the PAR to " + tempParPath, e);
        }
        return new IParProcessor() {
            private File directory;

            @Override
            public IAppPackage load(String directoryPath, boolean verify) throws XOAAppException {
                AppPackage appPackage = AppPackage.read(par);
                directory = new File(directoryPath);
                try (InputStream zip = new FileInputStream(par)) {
                    ZipUtils.unzip(zip, directory, null);
                } catch (IOException e) {
                    throw new XOAAppException("Cannot extract " + par.getName(), e);
                }
                return appPackage;
            }

            @Override
            public void cleanUp() throws XOAAppException {
                par.delete();
                if (directory != null && directory.exists()) {
                    try (Stream<java.nio.file.Path> paths = Files.walk(directory.toPath())) {
                        paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                    } catch (IOException e) {
                        throw new XOAAppException("Cannot delete " + directory, e);
                    }
                }
            }
        };
    }
}
