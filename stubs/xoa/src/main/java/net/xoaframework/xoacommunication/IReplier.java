/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.xoacommunication;

public interface IReplier<Q, R> {

    /** Answers a request that the site of the connection setting sent. */
    R onRequest(IXoaSiteConnectionSetting sender, Q request);
}
