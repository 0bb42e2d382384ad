/*
 * Pairs a column identifier with a counter value kept as text; both are set only by the
 * constructor.
 */
package com.samsung.dpd.sirius.swasdbintegration;

public class SWASDBCounterField {
    private Long columnId;
    private String counterValue;

    public SWASDBCounterField(Long columnId, String counterValue) {
        this.columnId = columnId;
        this.counterValue = counterValue;
    }
    
    public Long getColumnId() {
    	return columnId;
    }
    
	public String getCounterValue() {
		return counterValue;
	}
}
