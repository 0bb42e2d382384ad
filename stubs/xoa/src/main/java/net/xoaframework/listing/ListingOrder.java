/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.listing;

public class ListingOrder {

    private final String property;
    private final boolean ascending;

    public ListingOrder(String property, boolean ascending) {
        this.property = property;
        this.ascending = ascending;
    }

    public String getProperty() {
        return property;
    }

    public boolean isAscending() {
        return ascending;
    }
}
