package com.samsung.dpd.sirius.report.consumables.common;

import com.samsung.dpd.sirius.report.consumables.TonerType;

/* 
 * Consumables life cycle data: unique id, toner type,
 * marker supplies index.
 */
public abstract class AbstractConsumablesLifeCycle implements Identifiable<Long> 
{
    /**
     * These names are used as labels in toString. The id label there is written literally, so
     * FIELD_NAME_ID does not affect that output.
     */
    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_MARKER_SUPPLIES_INDEX = "markerSuppliesIndex"; 
    public static final String FIELD_NAME_TONER_TYPE = "tonerType";
    
    /* id */
    private Long id;
    
    /* toner type */
    private TonerType tonerType;
    
    /* index of marker supplies */
    private int markerSuppliesIndex;
    
    public AbstractConsumablesLifeCycle() {
        
    }

    /**
     * Copy constructor: lifeCycle must not be null. The id is copied as well, so the copy has the
     * same identity as the source.
     */
    public AbstractConsumablesLifeCycle(final AbstractConsumablesLifeCycle lifeCycle) {
        this(lifeCycle.getId(), lifeCycle.getMarkerSuppliesIndex(), lifeCycle.getTonerType());
    }

    public AbstractConsumablesLifeCycle(
            final Long id,
            final int markerSuppliesIndex,
            final TonerType tonerType)
    {       
        set(id, markerSuppliesIndex, tonerType);
    }

    /* (non-Javadoc)
     * @see com.samsung.dpd.sirius.report.consumables.common.Identifiable#getId()
     */
    @Override
    public Long getId() {
        return id;
    }

    /* (non-Javadoc)
     * @see com.samsung.dpd.sirius.report.consumables.common.Identifiable#setId(Object)
     */
    @Override
    public void setId(final Long id) {
        this.id = id;
    }
    
    /* @return toner type */
    public TonerType getTonerType() {
        return tonerType;
    }

    /* @param tonerType sets toner type */
    public void setTonerType(final TonerType tonerType) {
        this.tonerType = tonerType;
    }
    
    /* @return index of marker supplies */
    public int getMarkerSuppliesIndex() {
        return markerSuppliesIndex;
    }

    /* @param markerSuppliesIndex sets index of marker supplies */
    public void setMarkerSuppliesIndex(final int markerSuppliesIndex) {
        this.markerSuppliesIndex = markerSuppliesIndex;
    }
    
    /* 
     * Compares this order lifecycle with another applicant
     * to comparison. Logic of comparison might be any.
     * Implementation might be fit or might not concrete logic
     * implied here.
     * 
     * @param a lifecycle to comparison.
     * @return value indicating result of comparison.
     */
    public int compare(final ConsumablesLifeCycle a) {
        // Compares the toString texts, so the order is by text, not by number. For example id 10
        // sorts before id 9 because '1' < '9'. A null argument compares as the text "null".
        return String.valueOf(this).compareTo(String.valueOf(a));
    }

    /* 
     * Sets all data of this object
     * 
     * @param id for lifecycle object.
     * @param markerSuppliesIndex index of marker supplies.
     * @param tonerType toner type of consumables.
     */
    public void set(final Long id, final int markerSuppliesIndex, final TonerType tonerType) {
        // Replaces all three fields at once, including the id.
        this.id = id;
        this.markerSuppliesIndex = markerSuppliesIndex;
        this.tonerType = tonerType;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // A new instance prints "id: null, markerSuppliesIndex: 0, tonerType: null".
        return "id: " + getId() + ", " + FIELD_MARKER_SUPPLIES_INDEX + ": " + getMarkerSuppliesIndex() + 
            ", " + FIELD_NAME_TONER_TYPE + ": " + getTonerType();
    }

}
