/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.notification;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.ext.types.IParameter;

public interface INotificationService {

    IParameter instanceIParameter(boolean mandatoryOnly);

    void send(IParameter parameter) throws AbstractBaseException;
}
