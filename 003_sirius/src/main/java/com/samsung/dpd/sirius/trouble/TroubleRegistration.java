/*
 * Describes a trouble registration: a named, dated set of troubles to watch and devices to watch
 * them on, plus a locale kept as text. The registration date is copied on set and get so callers
 * cannot change it through a shared Date.
 */
package com.samsung.dpd.sirius.trouble;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

public class TroubleRegistration {

	private long id;
	private String regName;
	private Set<TroubleRegistrationTroubles> troubles;
	private Set<TroubleRegistrationDevices> devices;
	private Date regDate;
	private String regLocale;

	public String getRegLocale() {
		return regLocale;
	}

	public void setRegLocale(String regLocale) {
		this.regLocale = regLocale;
	}

    /**
     * Uses a new formatter on every call, in the JVM default zone; with no date it gives an empty
     * string.
     */
    public String getRegDateStr() {
        if (regDate != null) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(regDate);
        }
        return "";
    }

	public Date getRegDate() {
		if (regDate == null) {
			return null;
		} else {
			return (Date) regDate.clone();
		}
	}

	public void setRegDate(Date regDate) {
		if (regDate == null) {
			this.regDate = null;
		} else {
			this.regDate = (Date) regDate.clone();
		}
	}

	public Set<TroubleRegistrationDevices> getDevices() {
		return devices;
	}

	public void setDevices(Set<TroubleRegistrationDevices> devices) {
		this.devices = devices;
	}

	public Set<TroubleRegistrationTroubles> getTroubles() {
		return troubles;
	}

	public void setTroubles(Set<TroubleRegistrationTroubles> troubles) {
		this.troubles = troubles;
	}

	public String getRegName() {
		return regName;
	}

	public void setRegName(String name) {
		this.regName = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
