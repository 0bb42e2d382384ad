/*
 * STAND-IN for the app container of the XOA solution platform (net.xoaframework), which no registry serves.
 * It installs applications from PAR zips (see AppPackage), keeps their states (DISABLED when installed, ENABLED when
 * started), carries out each change as an AppJob on its own thread, and on each change of state hands every nested
 * PAR of the application to the registered resource processor factories. The PARs of the installed applications stay in
 * its directory, listed with their states in installed.txt (a line "<PAR file> <state>" each), which it reads at start
 * and writes after each change.
 */
package net.xoaframework.app;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.xoaframework.app.application.Application;
import net.xoaframework.app.application.EAppKey;
import net.xoaframework.app.application.EAppState;
import net.xoaframework.app.job.AppJob;
import net.xoaframework.app.par.AppPackage;
import net.xoaframework.ext.app.license.IXoaLicenseContainerService;
import net.xoaframework.spi.app.resourceprocessor.IResourceProcessor;
import net.xoaframework.spi.app.resourceprocessor.IResourceProcessorFactorySpiService;

public class XOAAppContainer {

    private interface Change {
        void run() throws XOAAppException;
    }

    private final File directory;
    private final Path installed;
    private final IXoaLicenseContainerService licenses;
    private final List<Application> applications = new CopyOnWriteArrayList<Application>();
    private final List<IResourceProcessorFactorySpiService> resourceProcessors =
            new CopyOnWriteArrayList<IResourceProcessorFactorySpiService>();
    private final ExecutorService jobs = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "xoa-app-jobs");
        thread.setDaemon(true);
        return thread;
    });

    public XOAAppContainer(File directory, IXoaLicenseContainerService licenses) {
        this.directory = directory;
        this.licenses = licenses;
        directory.mkdirs();
        installed = new File(directory, "installed.txt").toPath();
        try {
            for (String line : Files.isRegularFile(installed) ? Files.readAllLines(installed) : new ArrayList<String>()) {
                String[] parAndState = line.split(" ");
                Application application = new Application(AppPackage.read(new File(directory, parAndState[0])), licenses);
                application.setState(EAppState.valueOf(parAndState[1]));
                applications.add(application);
            }
        } catch (IOException | XOAAppException e) {
            throw new IllegalStateException("Cannot read the installed applications of " + installed, e);
        }
    }

    public List<Application> getAllApplications() {
        return new ArrayList<Application>(applications);
    }

    public AppPackage loadAppPackage(InputStream in) throws XOAAppException {
        File par = new File(directory, UUID.randomUUID() + ".par");
        try {
            Files.copy(in, par.toPath());
            return AppPackage.read(par);
        } catch (IOException e) {
            throw new XOAAppException("Cannot store the PAR", e);
        } catch (XOAAppException e) {
            par.delete();
            throw e;
        }
    }

    /** Installs the package's application; an installed one with the same id is replaced. */
    public List<AppJob> installAppPackage(AppPackage appPackage) throws XOAAppException {
        final Application application = new Application(appPackage, licenses);
        final Application installed = find(application.getMetaInfo(EAppKey.ID));
        return Collections.singletonList(submit(application, () -> {
            if (installed != null) {
                remove(installed);
            }
            applications.add(application);
        }));
    }

    public AppJob startApplication(Application application) {
        return submit(application, () -> changeState(application, EAppState.ENABLED));
    }

    public AppJob stopApplication(Application application) {
        return submit(application, () -> changeState(application, EAppState.DISABLED));
    }

    public AppJob uninstallApplication(Application application) {
        return submit(application, () -> remove(application));
    }

    public void registerResourceProcessorFactory(IResourceProcessorFactorySpiService factory) {
        resourceProcessors.add(factory);
    }

    private Application find(String id) {
        for (Application application : applications) {
            if (application.getMetaInfo(EAppKey.ID).equals(id)) {
                return application;
            }
        }
        return null;
    }

    private void remove(Application application) throws XOAAppException {
        changeState(application, EAppState.UNINSTALLED);
        applications.remove(application);
        application.getAppPackage().getFile().delete();
    }

    private AppJob submit(Application application, Change change) {
        AppJob job = new AppJob(application);
        jobs.execute(() -> {
            try {
                change.run();
                List<String> lines = new ArrayList<String>();
                for (Application installedApplication : applications) {
                    lines.add(installedApplication.getAppPackage().getFile().getName() + " " + installedApplication.getState());
                }
                Files.write(installed, lines);
                job.complete(AppJob.EJobResult.Success, null);
            } catch (XOAAppException | IOException | RuntimeException e) {
                job.complete(AppJob.EJobResult.Failure, e.getMessage());
            }
        });
        return job;
    }

    private void changeState(Application application, EAppState state) throws XOAAppException {
        if (!applications.contains(application)) {
            throw new XOAAppException(application.getMetaInfo(EAppKey.NAME) + " is not installed");
        }
        try (ZipFile par = new ZipFile(application.getAppPackage().getFile())) {
            for (Enumeration<? extends ZipEntry> entries = par.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                if (!entry.getName().endsWith(".par")) {
                    continue;
                }
                for (IResourceProcessorFactorySpiService factory : resourceProcessors) {
                    IResourceProcessor processor = factory.instance(application, entry.getName(), par.getInputStream(entry));
                    if (processor.process(state)) {
                        processor.commit();
                    } else {
                        processor.rollback();
                        throw new XOAAppException("The resource " + entry.getName() + " could not be processed");
                    }
                }
            }
        } catch (IOException e) {
            throw new XOAAppException("Cannot read the PAR of " + application.getMetaInfo(EAppKey.NAME), e);
        }
        application.setState(state);
    }
}
