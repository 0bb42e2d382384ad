/*
 * Request command holding one registration id, which reads 0 when unset.
 */
package com.samsung.dpd.sirius.trouble.mvc;

/**
 * The notification registration to show
 */
public class GetNotificationDataCMD {
    private long regId;

    public long getRegId() {
        return regId;
    }

    public void setRegId(long regId) {
        this.regId = regId;
    }
}
