package com.samsung.dpd.sirius.report.consumables;

/**
 * Marks an entity which can associated with TonerType.
 */
public interface TonerTypable {

    /**
     * Returns the type of the toner associated with an entity.
     *
     * @return the toner type.
     */
    TonerType getTonerType();
}
