/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.xoacommunication;

import java.util.concurrent.TimeoutException;

public interface IReply<R> {

    R get() throws CommunicationException, InterruptedException, TimeoutException;
}
