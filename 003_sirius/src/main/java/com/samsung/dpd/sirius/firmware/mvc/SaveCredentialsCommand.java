package com.samsung.dpd.sirius.firmware.mvc;

/**
 * Web service credentials for the devices of the selected operations of a firmware task.
 */
public class SaveCredentialsCommand {

    /** Server selection id of the operations. */
    private String serverSelectionId;

    private String login;

    private String password;

    public String getServerSelectionId() {
        return serverSelectionId;
    }

    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
