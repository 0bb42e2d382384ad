/*
 * Links a trouble registration to one trouble id and the level it applies at; regID holds the
 * TroubleRegistration object itself rather than a number.
 */
package com.samsung.dpd.sirius.trouble;

public class TroubleRegistrationTroubles {
	private int id;
	private int troubleID;
	private TroubleRegistration regID;
	private int level;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public TroubleRegistration getRegID() {
		return regID;
	}

	public void setRegID(TroubleRegistration regID) {
		this.regID = regID;
	}

	public int getTroubleID() {
		return troubleID;
	}

	public void setTroubleID(int troubleID) {
		this.troubleID = troubleID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
