package com.samsung.dpd.sirius.report.consumables.common;

/* 
 * General interface of notified object which can use callback events.
 */
public interface Notifier<T>
{
    /* 
     * Adds listener of notifier.
     * 
     * @param notifierListener consumables report notifier listener.
     */
    void addListener(final T notifierListener);

    /* 
     * Removes listener of notifier.
     * 
     * @param notifierListener consumables report notifier listener.
     */
    void removeListener(final T notifierListener);
}
