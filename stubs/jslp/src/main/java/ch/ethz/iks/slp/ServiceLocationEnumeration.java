/*
 * STAND-IN for jSLP's ch.ethz.iks.slp.ServiceLocationEnumeration (jSLP is on no registry): the results of a lookup.
 */
package ch.ethz.iks.slp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public class ServiceLocationEnumeration implements Enumeration<Object> {

    private final Iterator<?> elements;

    ServiceLocationEnumeration(Collection<?> elements) {
        this.elements = new ArrayList<Object>(elements).iterator();
    }

    @Override
    public boolean hasMoreElements() {
        return elements.hasNext();
    }

    @Override
    public Object nextElement() {
        return elements.next();
    }
}
