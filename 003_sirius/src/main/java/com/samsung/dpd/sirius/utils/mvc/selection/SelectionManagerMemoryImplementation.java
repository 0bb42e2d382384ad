package com.samsung.dpd.sirius.utils.mvc.selection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.InitializingBean;

/**
 * Basic implementation of SelectionManager interface which stores all
 * selections created in memory. In case of not accessing selection certain time
 * period (6 hours) it will be deleted from manager.
 * 
 * New selection ids are generated from an incrementing counter.
 */
public class SelectionManagerMemoryImplementation implements SelectionManager, InitializingBean {

    /**
     * Pairs a selection with its last access time. The time is volatile because getSelection and
     * performCleaning may run on different threads.
     */
    private static class SelectionStore {
        private final Selection selection;
        private volatile Calendar lastAccessTime;

        public SelectionStore(Selection selection) {
            super();
            lastAccessTime = Calendar.getInstance();
            this.selection = selection;
        }

        public void updateLastAccessTime() {
            lastAccessTime = Calendar.getInstance();
        }

        public Calendar getLastAccessTime() {
            return lastAccessTime;
        }

        public Selection getSelection() {
            return selection;
        }
    }

    /**
     * Map of selections associated with manager. Key is a selection id while
     * value is selection store which consists of selection itself and time of
     * last access
     */
    private Map<String, SelectionStore> selections = new ConcurrentHashMap<String, SelectionStore>();

    /**
     * Starts at 1 and is incremented before use, so the first generated id is "2".
     */
    private AtomicLong currentId = new AtomicLong(1L);

    /**
     * The period of time after which not accessed selection will be removed
     * 6 hours
     */
    private final static long RETENTION_PERIOD = 21600000L;

    private final static Logger logger = Logger.getLogger(SelectionManagerMemoryImplementation.class.getName());

    private BundleContext bundleContext;
    
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        bundleContext.registerService(SelectionManager.class.getName(), this, null);
    }

    /**
     * Saves selection to provider's storage. Generates new id for selection if
     * selection has no id yet.
     */
    public Selection saveSelection(Selection selection) {
        // Every save puts a new store into the map, which also resets the last access time.
        if (selection.getId() == null) {
            long id = currentId.incrementAndGet();
            selection.setId(Long.toString(id));
            selections.put(Long.toString(id), new SelectionStore(selection));
        } else {
            selections.put(selection.getId(), new SelectionStore(selection));
        }
        return selection;
    }

    /**
     * Retrieves selection from memory by id.
     * 
     * @param id
     *            Selection id
     * @throws SelectionNotFoundException
     */
    public Selection getSelection(String id) throws SelectionNotFoundException {
        SelectionStore selectionStore = selections.get(id);
        if (selectionStore == null) {
            throw new SelectionNotFoundException(id);
        }
        // Reading a selection counts as access and postpones its removal.
        selectionStore.updateLastAccessTime();
        return selectionStore.getSelection();
    }

    /**
     * Removes selection from manager
     */
    public void removeSelection(Selection selection) {
        selections.remove(selection.getId());
    }

    /**
     * Removes selection from manager by id
     * 
     * @param id
     *            Selection id
     */
    public void removeSelection(String id) {
        selections.remove(id);
    }

    private Collection<Long> createIds(String preIniIds) {
        String[] fullIds = preIniIds.split(",");
        Set<Long> newIds = new HashSet<Long>(fullIds.length);
        for (String fullId : fullIds) {
            newIds.add(Long.valueOf(fullId));
        }
        return newIds;
    }

    public Selection updateSelection(Map map) throws SelectionNotFoundException {
        String id = (String) map.get("Id");
        String clear = (String) map.get("Clear");

        Selection sel;
        if (id == null) {
            sel = new Selection();
            saveSelection(sel);
            return sel;
        }
        sel = getSelection(id);
        // Any non-empty "Clear" value empties the selection, including "false".
        if ((clear != null) && (!clear.equals(""))) {
            sel.clear();
        }
        saveSelection(sel);
        return sel;
    }

    /**
     * Removes selection which were not accessed in RETENTION_PERIOD from last
     * acess
     */
    public void performCleaning() {
        logger.fine("Cleaning selection manager");

        // Loops over a snapshot of the values, so removals from the map do not affect this
        // iteration.
        Collection<SelectionStore> selectionStores = new ArrayList<SelectionStore>(selections.values());
        long currentTime = Calendar.getInstance().getTimeInMillis();

        for (SelectionStore selectionStore : selectionStores) {
            // 21600000 ms = 6 × 60 × 60 × 1000, i.e. six hours. The comparison is strict, so a
            // selection idle for exactly six hours survives this pass.
            if ((currentTime - selectionStore.getLastAccessTime().getTimeInMillis()) > RETENTION_PERIOD) {
                String id = selectionStore.getSelection().getId();
                logger.finer("Selection " + id + " is removed from manager");
                selections.remove(id);
            }
        }

        logger.fine("Selection manager cleaning finished");

    }

}
