/*
 * Stored record for one uploaded set of CSV addresses: an id, its address entries and an optional
 * timestamp. The timestamp is cloned on both get and set, so a caller's Date is never shared with
 * the stored one; the managers treat a null timestamp as exempt from cleaning.
 */
package com.samsung.dpd.sirius.discovery.mvc;

import java.util.Date;
import java.util.Set;

public class CsvFile {
    private Long id;

    private Set<CsvIp> ipAddresses;

    private Date timeStamp;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Set<CsvIp> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(Set<CsvIp> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    public Date getTimeStamp() {
        if (timeStamp == null) {
            return null;
        }
        return (Date) timeStamp.clone();
    }

    public void setTimeStamp(Date timeStamp) {
        if (timeStamp != null) {
            this.timeStamp = (Date) timeStamp.clone();
        } else {
            this.timeStamp = null;
        }
    }


}
