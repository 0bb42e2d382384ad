/*
 * STAND-IN for jSLP's ch.ethz.iks.slp.ServiceType (jSLP is on no registry): an SLP service type such as
 * "service:printer" (abstract) or "service:printer:lpr" (concrete), RFC 2608 section 4.
 */
package ch.ethz.iks.slp;

import java.util.Locale;

public class ServiceType {

    private final String type;

    public ServiceType(String type) {
        this.type = type;
    }

    /** "lpr" of "service:printer:lpr", "" for a type that is not abstract. */
    public String getConcreteTypeName() {
        String name = type.startsWith("service:") ? type.substring("service:".length()) : type;
        int colon = name.indexOf(':');
        return colon < 0 ? "" : name.substring(colon + 1);
    }

    /** Whether a request for this type asks for services of {@code other}: an abstract type stands for its concrete ones. */
    boolean matches(ServiceType other) {
        String requested = type.toLowerCase(Locale.ENGLISH);
        String offered = other.type.toLowerCase(Locale.ENGLISH);
        return offered.equals(requested) || offered.startsWith(requested + ":");
    }

    @Override
    public String toString() {
        return type;
    }
}
