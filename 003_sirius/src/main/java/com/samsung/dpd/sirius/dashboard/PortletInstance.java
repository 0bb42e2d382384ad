/*
 * Plain record of one portlet placed on a dashboard page: its portlet class name, its saved state
 * string, its grid row and column, and whether it is minimized. New instances start with null ids,
 * empty strings, position (0, 0) and not minimized. A comparator that orders instances by position
 * is provided for sorting lists read from storage.
 */
package com.samsung.dpd.sirius.dashboard;

import java.util.Comparator;

public class PortletInstance {
    /**
     * Null until one is assigned; toString prints a null id as (null).
     */
    private Long instanceId;

    // dashboard page the instance belongs to
    private Long pageId;

    private String className = "";
    private String state = "";
    // portlet's position in dashboard
    private int row;
    private int column;
    // is portlet minimized
    private boolean minimized;

    //////////////////////////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////////////////////////

    public PortletInstance() {
        setInstanceId(null);
        setPageId(null);
        setClassName("");
        setState("");
        setRow(0);
        setColumn(0);
        setMinimized(false);
    }

    /**
     * Copies every field except pageId, which the delegated constructor resets to null, so a copy
     * must have its page set again.
     */
    public PortletInstance(PortletInstance instance) {
        this(instance.instanceId, instance.className, instance.state, instance.row, instance.column, instance.minimized);
    }

    /**
     * pageId is always left null here and has to be set with setPageId.
     */
    public PortletInstance(Long instanceId, String className, String state, int row, int column, boolean minimized) {
        setInstanceId(instanceId);
        setPageId(null);
        setClassName(className);
        setState(state);
        setRow(row);
        setColumn(column);
        setMinimized(minimized);
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    @Override
    public String toString() {
        return  "instanceId: " + ((instanceId == null) ? "(null)" : instanceId) +
                ", pageId: " + ((pageId == null) ? "(null)" : pageId) +
                ", className: " + className +
                ", state: " + state +
                ", row: " + row +
                ", column: " + column +
                ", minimized: " + minimized;
    }

    //////////////////////////////////////////////////////////////////////////////
    // For Comparison
    //////////////////////////////////////////////////////////////////////////////

    public enum CompareCriterion {
        COMPARE_BY_POSITION
    }

    /**
     * Orders by row, then by column within a row. For example, (row 1, column 3) sorts before (row
     * 2, column 0), and (row 1, column 0) sorts before (row 1, column 3).
     */
    static private Comparator<PortletInstance> createComparatorByPosition() {
        return new Comparator<PortletInstance>() {
            @Override
            public int compare(PortletInstance pI1, PortletInstance pI2) {
                return (pI1.getRow() != pI2.getRow()) ?
                        pI1.getRow() - pI2.getRow() :
                        pI1.getColumn() - pI2.getColumn();
            }
        };
    }

    /**
     * COMPARE_BY_POSITION is the only criterion, so it gets the position comparator; a null
     * criterion yields null.
     */
    static public Comparator<PortletInstance> createComparator(CompareCriterion compareCriterion) {
        return (compareCriterion == CompareCriterion.COMPARE_BY_POSITION) ?
                createComparatorByPosition() : null;
    }
}
