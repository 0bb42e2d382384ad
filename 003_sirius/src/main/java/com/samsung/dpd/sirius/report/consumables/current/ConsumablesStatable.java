package com.samsung.dpd.sirius.report.consumables.current;

/* 
 * General interface for consumables state.
 */
public interface ConsumablesStatable
{
    /* @return consumables state */
    ConsumablesState getConsumablesState();
}
