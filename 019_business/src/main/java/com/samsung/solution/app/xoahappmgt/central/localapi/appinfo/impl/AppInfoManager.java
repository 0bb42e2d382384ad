/*
 * Stores packages in a map keyed by id, loaded from the file at construction and written back
 * whole by save after every add or remove. Ids come from a counter that starts at the largest
 * loaded id, so the skip-list map, iterated in ascending id, yields packages in the order they
 * were added. select does the search, filter and sort that paging, counting and id listing all
 * share.
 */
package com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.beanutils.PropertyUtils;

import com.samsung.solution.app.xoahappmgt.central.localapi.DataFile;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.AppInfoManagerException;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.IAppInfoManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.appinfo.types.AppInfoEntity;

/** Keeps the packages in the order they were added, in memory and in the file (see {@link DataFile}). */
public class AppInfoManager<T extends AppInfoEntity> implements IAppInfoManager<T> {

    private final File file;
    protected final Map<Long, T> packages;
    private final AtomicLong ids;

    public AppInfoManager(String file) {
        this.file = new File(file);
        packages = DataFile.load(this.file, new ConcurrentSkipListMap<Long, T>());
        // With keys 1 and 4 loaded, the next id is 5; an id removed before a restart can come back
        // if it was the largest.
        ids = new AtomicLong(packages.isEmpty() ? 0 : Collections.max(packages.keySet()));
    }

    protected void save() {
        DataFile.save(file, packages);
    }

    @Override
    public T addInstallPackage(T installPackage) {
        // Overwrites any id the package already carries; incrementAndGet gives distinct ids to
        // concurrent adds.
        installPackage.setId(ids.incrementAndGet());
        packages.put(installPackage.getId(), installPackage);
        save();
        return installPackage;
    }

    @Override
    public T getInstallPackage(Class<T> type, long id) {
        return packages.get(id);
    }

    @Override
    public T getInstallPackage(Class<T> type, String appRegId, String vendorRegId, String version) {
        // Linear scan in id order; returns the first match, or null when nothing matches.
        for (T installPackage : packages.values()) {
            if (installPackage.getAppRegId().equals(appRegId) && installPackage.getVendorRegId().equals(vendorRegId)
                    && installPackage.getVersion().equals(version)) {
                return installPackage;
            }
        }
        return null;
    }

    @Override
    public void removeInstallPackage(Class<T> type, long id) {
        // The file is rewritten even when the id was not present.
        packages.remove(id);
        save();
    }

    @Override
    public List<T> getPagedInstallPackages(Class<T> type, int start, int limit, String search, String[] searchFields,
            Map<String, String> filter, String sort, String dir) {
        List<T> selected = select(search, searchFields, filter, sort, dir);
        // Of 7 selected, start 5 and limit 5 give the items at positions 5 and 6; a start past the
        // end gives an empty list, and a negative limit runs to the end.
        int from = Math.min(start, selected.size());
        return new ArrayList<T>(selected.subList(from, limit < 0 ? selected.size() : Math.min(from + limit, selected.size())));
    }

    @Override
    public int getPagedInstallPackagesFullSize(Class<T> type, String search, String[] searchFields, Map<String, String> filter) {
        // Counts without sorting, over the same selection as the page query.
        return select(search, searchFields, filter, null, null).size();
    }

    @Override
    public List<Long> getAllIds(Class<T> type, String search, String[] searchFields, Map<String, String> filter,
            String sort, String dir) {
        List<Long> result = new ArrayList<Long>();
        for (T installPackage : select(search, searchFields, filter, sort, dir)) {
            result.add(installPackage.getId());
        }
        return result;
    }

    private List<T> select(String search, String[] searchFields, Map<String, String> filter, String sort, String dir) {
        List<T> result = new ArrayList<T>();
        for (T installPackage : packages.values()) {
            // No search text, or a null field list, lets every package pass the search; otherwise
            // the loop stops at the first field containing the text, ignoring case.
            boolean found = search == null || search.isEmpty() || searchFields == null;
            for (int i = 0; !found && i < searchFields.length; i++) {
                String value = property(installPackage, searchFields[i]);
                found = value != null && value.toLowerCase().contains(search.toLowerCase());
            }
            if (filter != null) {
                for (Map.Entry<String, String> required : filter.entrySet()) {
                    // Every filter entry must equal the property's text; a null property never
                    // matches.
                    found &= required.getValue().equals(property(installPackage, required.getKey()));
                }
            }
            if (found) {
                result.add(installPackage);
            }
        }
        if (sort != null) {
            Comparator<T> order = Comparator.comparing((T p) -> property(p, sort), Comparator.nullsFirst(Comparator.<String>naturalOrder()));
            // Nulls sort first, or last with DESC in any case; the sort is stable, so ties keep id
            // order.
            Collections.sort(result, "DESC".equalsIgnoreCase(dir) ? order.reversed() : order);
        }
        return result;
    }

    private static String property(Object bean, String name) {
        try {
            Object value = PropertyUtils.getSimpleProperty(bean, name);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            // An unknown property name or a failing getter ends the query with
            // IllegalArgumentException.
            throw new IllegalArgumentException("No field " + name + " in " + bean.getClass().getSimpleName(), e);
        }
    }
}
