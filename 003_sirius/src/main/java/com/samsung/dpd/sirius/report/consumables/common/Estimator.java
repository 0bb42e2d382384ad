package com.samsung.dpd.sirius.report.consumables.common;

/* 
 * Interface of estimator. Madat was added. Result of
 * estimator for previous mandats history are available 
 * via prime-estimation.
 * 
 * Estimator exposes method <i>getEstimationResult</i> for
 * avoiding of some special state.
 * 
 * Estimator may process mandats with quasi-infinite data, so
 * method <i>cleanHistory</i> is provided. This with method
 * <i>getEstimationResult</i> help estimation algorithm to
 * have access to last added mandat data with method
 * <i>getEstimationResult()</i> and the history is cleaned.  
 * 
 * All details of estimation algorithm are hidden for user.
 */
public interface Estimator<P, R>
{
    /* 
     * Adds new mandat data.
     * 
     * @param primeEstimation data of last mandat.
     * @param mandat data of last mandat.
     */
    void addMeasure(final P primeEstimation, final R mandat);

    /* 
     * Cleans history.
     */
    void cleanHistory();
    
    /* 
     * @return result of estimator for mandats history.
     */
    R getEstimationResult();
}
