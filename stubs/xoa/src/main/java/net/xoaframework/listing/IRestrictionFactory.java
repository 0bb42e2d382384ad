/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.listing;

public interface IRestrictionFactory {

    Object eq(String property, Object value);

    Object or(Object left, Object right);

    Object not(Object restriction);
}
