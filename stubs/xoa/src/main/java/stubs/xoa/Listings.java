/*
 * STAND-IN for the listing service of the XOA solution platform (net.xoaframework.listing), which no registry serves:
 * listings of resources held in memory, filtered by eq/or/not restrictions on their properties, ordered and paged.
 */
package stubs.xoa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;
import net.xoaframework.listing.IQueryFilter;
import net.xoaframework.listing.IRestrictionFactory;
import net.xoaframework.listing.ListingOrder;

public class Listings implements IListingManagerService {

    private final Map<String, Listing<?>> listings = new ConcurrentHashMap<String, Listing<?>>();

    /** Lists the resources of a type, whose property values the function gives by property name. */
    public <T> Listing<T> add(Class<T> type, BiFunction<T, String, Object> properties) {
        Listing<T> listing = new Listing<T>(properties);
        listings.put(type.getName(), listing);
        return listing;
    }

    @Override
    public Listing<?> getService(String typeClassName) {
        return listings.get(typeClassName);
    }

    public static class Listing<T> implements IListingService<T>, IRestrictionFactory {

        private final List<T> resources = new CopyOnWriteArrayList<T>();
        private final BiFunction<T, String, Object> properties;

        Listing(BiFunction<T, String, Object> properties) {
            this.properties = properties;
        }

        public void add(T resource) {
            resources.add(resource);
        }

        @Override
        public IRestrictionFactory getRestrictionFactory() {
            return this;
        }

        @Override
        public Predicate<T> eq(final String property, final Object value) {
            return resource -> {
                Object actual = properties.apply(resource, property);
                return actual instanceof Collection ? ((Collection<?>) actual).contains(value) : Objects.equals(actual, value);
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public Predicate<T> or(Object left, Object right) {
            return ((Predicate<T>) left).or((Predicate<T>) right);
        }

        @SuppressWarnings("unchecked")
        @Override
        public Predicate<T> not(Object restriction) {
            return ((Predicate<T>) restriction).negate();
        }

        @Override
        public IQueryFilter instanceQueryFilter(int start, int limit, List<ListingOrder> order, List<Object> criteria) {
            return new Query(start, limit, order, criteria);
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public List<T> getListing(IQueryFilter queryFilter) {
            Query query = (Query) queryFilter;
            List<T> result = new ArrayList<T>();
            for (T resource : resources) {
                boolean matches = true;
                if (query.criteria != null) {
                    for (Object criterion : query.criteria) {
                        matches &= ((Predicate<T>) criterion).test(resource);
                    }
                }
                if (matches) {
                    result.add(resource);
                }
            }
            if (query.order != null) {
                for (int i = query.order.size() - 1; i >= 0; i--) {
                    final ListingOrder order = query.order.get(i);
                    Comparator<T> comparator = Comparator.comparing(r -> (Comparable) properties.apply(r, order.getProperty()),
                            Comparator.nullsFirst(Comparator.naturalOrder()));
                    result.sort(order.isAscending() ? comparator : comparator.reversed());
                }
            }
            int from = Math.min(Math.max(query.start, 0), result.size());
            int to = query.limit < 0 ? result.size() : Math.min(from + query.limit, result.size());
            return new ArrayList<T>(result.subList(from, to));
        }

        @Override
        public T getResourceById(String propertyId, Object value) {
            Predicate<T> criterion = eq(propertyId, value);
            for (T resource : resources) {
                if (criterion.test(resource)) {
                    return resource;
                }
            }
            return null;
        }
    }

    private static class Query implements IQueryFilter {
        final int start;
        final int limit;
        final List<ListingOrder> order;
        final List<Object> criteria;

        Query(int start, int limit, List<ListingOrder> order, List<Object> criteria) {
            this.start = start;
            this.limit = limit;
            this.order = order;
            this.criteria = criteria;
        }
    }
}
