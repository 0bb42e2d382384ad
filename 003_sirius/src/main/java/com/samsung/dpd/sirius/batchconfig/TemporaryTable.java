/*
 * Declares an in-memory table whose rows are maps from column name to string value. Rows are added
 * one at a time through add, which may reject a row with BatchConfigVerificationException. Rows
 * are removed by integer position, singly or as a collection of positions. The contents can be
 * read as maps, as one string, or as BatchConfigTableItem objects.
 */
package com.samsung.dpd.sirius.batchconfig;

import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTableItem;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Temporary table.
 */
public interface TemporaryTable {
    /**
     * Implementations may reject a row that fails verification by throwing
     * BatchConfigVerificationException instead of adding it.
     */
    @SuppressWarnings("javadoc")
    void add(Map<String, String> item) throws BatchConfigVerificationException;
    
    @SuppressWarnings("javadoc")
    List<Map<String, String>> getContents();
    
    /**
     * Returns content of table as string.
     * 
     * @return content of the table
     */
    String getContentsAsString();

    @SuppressWarnings("javadoc")
    void remove(int index);
    
    @SuppressWarnings("javadoc")
    void removeAll(Collection<Integer> indexes);
    
    @SuppressWarnings("javadoc")
    int size();
    
    @SuppressWarnings("javadoc")
    List<BatchConfigTableItem> getTableItems();
    
    @SuppressWarnings("javadoc")
    boolean isEmpty();
    
    @SuppressWarnings("javadoc")
    void clear();

}
