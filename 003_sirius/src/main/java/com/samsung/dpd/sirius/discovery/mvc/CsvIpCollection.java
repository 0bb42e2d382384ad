/*
 * Read-only collection of the address strings in one stored CSV file. It pages through the manager
 * instead of loading every entry at once. size() queries the count on each call, and the iterator
 * fetches pages of 10 on demand.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

public class CsvIpCollection extends AbstractCollection<String> {
    private final CsvManager csvManager;
    private final long csvFileId;

    public CsvIpCollection(CsvManager csvManager, long csvFileId) {
        this.csvManager = csvManager;
        this.csvFileId = csvFileId;
    }

    public int size() {
        return csvManager.getIpAddressesCount(csvFileId);
    }

    public Iterator<String> iterator() {
        return new Iterator<String>() {
            private int shift = 0;

            private Iterator<CsvIp> subIterator = null;

            public boolean hasNext() {
                if (subIterator == null)
                    subIterator = createNewSubiterator();
                // The first page loads lazily. Because shift already counts the page just loaded,
                // 25 addresses load pages at offsets 0, 10 and 20; after that shift is 30, and
                // only the current page's remainder is reported.
                return (shift < size() || subIterator.hasNext());
            }

            public String next() {
                if (subIterator != null && subIterator.hasNext()) {
                    return subIterator.next().getIpAddress();
                }
                // When the current page is used up, the next page is loaded without consulting
                // hasNext, so an empty page makes next() throw NoSuchElementException.
                subIterator = createNewSubiterator();
                return subIterator.next().getIpAddress();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }

            // loads the next page of 10 addresses
            public Iterator<CsvIp> createNewSubiterator() {
                List<CsvIp> list = csvManager.getIpAddresses(csvFileId, shift, 10);
                shift += 10;
                return list.iterator();
            }

        };
    }
}
