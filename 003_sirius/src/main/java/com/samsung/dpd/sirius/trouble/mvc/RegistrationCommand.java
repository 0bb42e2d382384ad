/*
 * Plain bean holding a registration id and an action name, each exposed through a getter and
 * setter for request binding.
 */
package com.samsung.dpd.sirius.trouble.mvc;

/**
 * RegistrationCommand
 */
public class RegistrationCommand {
    private int regID;
    private String action;

    public int getRegID() {
        return regID;
    }

    public void setRegID(int regID) {
        this.regID = regID;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
