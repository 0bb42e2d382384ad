/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.app.job;

import java.util.concurrent.CountDownLatch;

import net.xoaframework.app.application.Application;

/** A change of an application that the app container carries out on its own thread. */
public class AppJob {

    public enum EJobResult {
        Success, Failure
    }

    private final Application application;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile EJobResult result;
    private volatile String failureReason;

    public AppJob(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** @return null while the job runs */
    public EJobResult getResult() {
        return result;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void waitForCompletion() throws InterruptedException {
        done.await();
    }

    public void complete(EJobResult result, String failureReason) {
        this.result = result;
        this.failureReason = failureReason;
        done.countDown();
    }
}
