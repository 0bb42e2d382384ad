/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.listing;

import java.util.List;

public interface IListingService<T> {

    IRestrictionFactory getRestrictionFactory();

    /** @param limit -1 for all; order and criteria may be null */
    IQueryFilter instanceQueryFilter(int start, int limit, List<ListingOrder> order, List<Object> criteria);

    List<T> getListing(IQueryFilter queryFilter) throws ListingException;

    T getResourceById(String propertyId, Object value);
}
