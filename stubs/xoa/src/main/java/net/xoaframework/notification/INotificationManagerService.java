/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.notification;

public interface INotificationManagerService {

    INotificationService getServiceByAlgorithm(String algorithm);
}
