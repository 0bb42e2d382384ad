/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.xoacommunication;

public interface IRequester<Q, R> {

    /** Sends the request to the site of the connection setting. */
    IReply<R> sendRequest(IXoaSiteConnectionSetting target, Q request) throws CommunicationException;
}
