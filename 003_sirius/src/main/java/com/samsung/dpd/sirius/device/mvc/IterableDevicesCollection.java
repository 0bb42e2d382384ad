/*
 * Presents the devices matched by a filter as a read-only collection that pulls them from the
 * repository lazily, in pages of PAGE_SIZE, while it is iterated. An optional state filter chooses
 * among three repository queries, used alike for counting in size() and for fetching pages.
 * Iteration begins at start and stops after limit devices or at the first empty page.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.device.filter.DeviceFilter;
import com.samsung.dpd.sirius.device.sort.DeviceSorter;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public class IterableDevicesCollection extends AbstractCollection<Device> implements Collection<Device> {

    protected static final int PAGE_SIZE = 500;

    protected final  String stateFilter;
    final protected DeviceRepository deviceRepository;
    final protected DeviceFilter deviceFilter;
    final protected DeviceSorter sorter;
    final protected Integer limit;
    final protected Integer start;

    /**
     * Null start becomes 0 and null limit becomes the total from size(), a repository query; the
     * filter fields are assigned before that call because size() reads them.
     */
    public IterableDevicesCollection(DeviceRepository deviceRepository, DeviceFilter deviceFilter, DeviceSorter sorter, Integer start, Integer limit, String stateFilter) {
        this.deviceRepository = deviceRepository;
        this.deviceFilter = deviceFilter;
        this.sorter = sorter;
        this.stateFilter = stateFilter;
        if (start != null) {
            this.start = start;
        } else {
            this.start = 0;
        }
        if (limit != null) {
            this.limit = limit;
        } else {
            this.limit = size();
        }
    }

    @Override
    public int size() {
        // showBlockedDevices counts only BLOCKED devices, any other non-null value passes a null
        // state, and null uses the filter-only count; start and limit do not reduce the result.
        if (stateFilter != null) {
            if (stateFilter.equals("showBlockedDevices"))
                return deviceRepository.getDevicesTotalNumber(Device.State.BLOCKED, deviceFilter);
            else
                return deviceRepository.getDevicesTotalNumber(null, deviceFilter);
        } else
            return deviceRepository.getDevicesTotalNumber(deviceFilter);
    }


    @Override
    public Iterator<Device> iterator() {
        return new Iterator<Device>() {
            // Repository offset of the next page; it grows by PAGE_SIZE per fetch, so with start 0
            // pages begin at 0, 500 and 1000.
            private int shift = start;
            private Iterator<Device> subIterator;
            private int returned = 0;

            // Loads the next page of devices starting at the current shift
            public Iterator<Device> createNewSubiterator() {
                Collection<Device> newDevices;
                if (stateFilter != null) {
                    if (stateFilter.equals("showBlockedDevices"))
                        newDevices = deviceRepository.getDevices(Device.State.BLOCKED, deviceFilter, sorter, shift, PAGE_SIZE);
                    else
                        newDevices = deviceRepository.getDevices(null, deviceFilter, sorter, shift, PAGE_SIZE);
                } else {
                    newDevices = deviceRepository.getDevices(deviceFilter, sorter, shift, PAGE_SIZE);
                }
                shift += PAGE_SIZE;
                return newDevices.iterator();
            }

            @Override
            public boolean hasNext() {
                // With limit 1200, only the first 200 devices of the third page are returned
                // before this ends iteration.
                if (returned >= limit) {
                    return false;
                }
                // An empty page ends iteration, and each call made on an exhausted page issues a
                // fresh query.
                if (subIterator == null || !subIterator.hasNext()) {
                    subIterator = createNewSubiterator();
                }
                return subIterator.hasNext();
            }

            @Override
            public Device next() {
                // next() does not check limit; if the fetched page is empty, the page iterator's
                // next() throws NoSuchElementException.
                if (subIterator == null || !subIterator.hasNext()) {
                    subIterator = createNewSubiterator();
                }
                Device device = subIterator.next();
                returned++;
                return device;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
