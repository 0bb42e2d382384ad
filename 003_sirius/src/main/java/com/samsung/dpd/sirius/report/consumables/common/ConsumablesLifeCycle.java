package com.samsung.dpd.sirius.report.consumables.common;

import com.samsung.dpd.sirius.report.consumables.TonerType;

/* 
 * Consumables life cycle data: unique id, device id, toner type,
 * marker supplies index.
 */
public class ConsumablesLifeCycle extends AbstractConsumablesLifeCycle
{
    /**
     * Label appended by toString after the parent's fields.
     */
    public static final String FIELD_NAME_DEVICE_ID = "deviceId"; 
    
    /* id of device assigned with order */
    private Long deviceId;
    
    public ConsumablesLifeCycle() {

    }

    /**
     * The argument must not be null. The copy takes the id as well as the device id.
     */
    public ConsumablesLifeCycle(final ConsumablesLifeCycle consumablesLifeCycle) {
        this(consumablesLifeCycle.getId(), consumablesLifeCycle.getDeviceId(), consumablesLifeCycle.getMarkerSuppliesIndex(), 
            consumablesLifeCycle.getTonerType());
    }

    public ConsumablesLifeCycle(
            final Long id, 
            final Long deviceId,
            final int markerSuppliesIndex,
            final TonerType tonerType)
    {       
        set(id, deviceId, markerSuppliesIndex, tonerType);
    }

    /* @return id of device assigned with order */
    public Long getDeviceId() {
        return deviceId;
    }

    /* @param device id to assign with order */
    public void setDeviceId(final Long deviceId) {
        this.deviceId = deviceId;
    }
    
    /* 
     * Compares this order lifecycle with another applicant
     * to comparison. Logic of comparison might be any.
     * Implementation might be fit or might not concrete logic
     * implied here.
     * 
     * @param a order lifecycle to comparison.
     * @return value indicating result of comparison.
     */
    public int compare(final ConsumablesLifeCycle a) {
        // The text ends with the device id, so entries equal in the parent fields are ordered by
        // that text. For example "deviceId: 12" sorts before "deviceId: 3".
        return String.valueOf(this).compareTo(String.valueOf(a));
    }

    /* 
     * Sets all data of this object
     * 
     * @param id for order.
     * @param deviceId id of device.
     * @param markerSuppliesIndex index of marker supplies.
     * @param tonerType toner type of consumables.
     */
    public void set(final Long id, final Long deviceId, final int markerSuppliesIndex, final TonerType tonerType) {
        // The parent fields are set first; then deviceId. All four values are replaced.
        super.set(id, markerSuppliesIndex, tonerType);
        this.deviceId = deviceId;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Appends ", deviceId: <value>" to the parent text, giving "deviceId: null" when unset.
        return super.toString() + ", " + FIELD_NAME_DEVICE_ID + ": " + getDeviceId();
    }
}
