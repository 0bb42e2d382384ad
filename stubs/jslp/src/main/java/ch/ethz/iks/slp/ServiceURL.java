/*
 * STAND-IN for jSLP's ch.ethz.iks.slp.ServiceURL (jSLP is on no registry): a service URL
 * "service:<type>://<host>[:<port>][/<path>]" with its lifetime in seconds (-1: permanent), RFC 2608 section 4.
 */
package ch.ethz.iks.slp;

public class ServiceURL {

    private final String url;
    private final int lifetime;
    private final ServiceType type;
    private final String host;
    private final int port;

    public ServiceURL(String url, int lifetime) throws ServiceLocationException {
        this.url = url;
        this.lifetime = lifetime;
        int separator = url.indexOf("://");
        if (!url.startsWith("service:") || separator < 0) {
            throw new ServiceLocationException("Not a service URL: " + url, null);
        }
        type = new ServiceType(url.substring(0, separator));
        String address = url.substring(separator + 3);
        int slash = address.indexOf('/');
        address = slash < 0 ? address : address.substring(0, slash);
        int colon = address.lastIndexOf(':');
        if (colon <= address.lastIndexOf(']')) {
            host = address;
            port = 0;
        } else {
            host = address.substring(0, colon);
            try {
                port = Integer.parseInt(address.substring(colon + 1));
            } catch (NumberFormatException e) {
                throw new ServiceLocationException("Bad port in service URL: " + url, e);
            }
        }
    }

    public ServiceType getServiceType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    /** The port of the URL, 0 when it names none. */
    public int getPort() {
        return port;
    }

    int getLifetime() {
        return lifetime;
    }

    @Override
    public String toString() {
        return url;
    }
}
