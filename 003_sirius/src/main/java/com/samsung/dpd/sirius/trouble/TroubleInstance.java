/*
 * Carries the state of one trouble detected on a device, from what went wrong and which marker
 * supply it concerns to when it started and ended, plus the display text that TroubleInfoBuilder
 * stores on it. Start and end dates are copied on the way in and out so a caller cannot change
 * them through a shared Date, and the string getters format them or give an empty string when
 * absent.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.Group;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class TroubleInstance {
    private TroubleDescriptor trouble;
    private Device device;
	/**
	 * Defaults to 0, which TroubleInfoBuilder treats as the first supply; only a negative value
	 * makes it skip the supply lookup.
	 */
	private int markerSuppliesIndex;
	private String troubleReason;
	private int trlSeverityLevelID;
	private Date dtEnd;
	private Date dtStart;
	private long id;
    /**
     * Starts as an empty set so getAllGroups returns a set until setAllGroups replaces it; the
     * getter hands out this same set, so changes by callers affect this instance.
     */
    private Set<Group> allGroups = new HashSet<Group>();
    private String troubleInfo;
    private long troubleRegistrationID;


    public TroubleDescriptor getTrouble() {
        return trouble;
    }

    public void setTrouble(TroubleDescriptor trouble) {
        this.trouble = trouble;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public int getMarkerSuppliesIndex() {
		return markerSuppliesIndex;
	}

	public void setMarkerSuppliesIndex(int markerSupplyNumber) {
		this.markerSuppliesIndex = markerSupplyNumber;
	}

	public String getTroubleReason() {
		return troubleReason;
	}

	public void setTroubleReason(String troubleReason) {
		this.troubleReason = troubleReason;
	}

	public int getTrlSeverityLevelID() {
		return trlSeverityLevelID;
	}

	public void setTrlSeverityLevelID(int trlSeverityLevelID) {
		this.trlSeverityLevelID = trlSeverityLevelID;
	}

    /**
     * Builds a new formatter on each call because SimpleDateFormat keeps mutable state and is not
     * thread-safe; the time is shown in the JVM default zone, and a missing end date gives an
     * empty string rather than null.
     */
    public String getDtEndStr() {
        if (dtEnd != null) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dtEnd);
        }
        return "";
    }

    /**
     * Returns a copy so a caller mutating the Date cannot alter the stored end time.
     */
    public Date getDtEnd() {
		if (dtEnd == null) {
			return null;
		} else {
			return (Date) dtEnd.clone();
		}
	}

	public void setDtEnd(Date dtEnd) {
		if (dtEnd == null) {
			this.dtEnd = null;
		} else {
			this.dtEnd = (Date) dtEnd.clone();
		}
	}

    public String getDtStartStr() {
        if (dtStart != null) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dtStart);
        }
        return "";
    }

	public Date getDtStart() {
		if (dtStart == null) {
			return null;
		} else {
			return (Date) dtStart.clone();
		}
	}

	public void setDtStart(Date dtStart) {
		if (dtStart == null) {
			this.dtStart = null;
		} else {
			this.dtStart = (Date) dtStart.clone();
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}


    public Set<Group> getAllGroups() {
        return allGroups;
    }

    public void setAllGroups(Set<Group> allGroups) {
        this.allGroups = allGroups;
    }

    public String getTroubleInfo() {
        return troubleInfo;
    }

    public void setTroubleInfo(String troubleInfo) {
        this.troubleInfo = troubleInfo;
    }

    public long getTroubleRegistrationID() {
        return troubleRegistrationID;
    }

    public void setTroubleRegistrationID(long troubleRegistrationID) {
        this.troubleRegistrationID = troubleRegistrationID;
    }
}
