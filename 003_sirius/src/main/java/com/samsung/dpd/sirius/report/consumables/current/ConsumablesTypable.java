package com.samsung.dpd.sirius.report.consumables.current;

/* 
 * General interface for consumables type.
 */
public interface ConsumablesTypable
{
    /* @return type of consumables */
    ConsumablesType getConsumablesType();
}
