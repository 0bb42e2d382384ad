/*
 * Two-valued outcome of a transaction: success or failure.
 */
package com.samsung.dpd.sopapi.http;

public enum TransactionResult {

    SUCCESS, FAILED;
    
}
