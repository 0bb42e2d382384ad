package com.samsung.dpd.sirius.firmware.mvc;

/**
 * Command to change firmware.
 */
public class EditFirmwaresCommand {

    /** Selection id */
    private String serverSelectionId;

    /** Model name */
    private String modelName;

    /** User comment */
    private String userComment;

    /**
     * @return the serverSelectionId
     */
    public String getServerSelectionId() {
        // Id of the server-side selection; every firmware in it is edited with the same values.
        return serverSelectionId;
    }

    /**
     * @param serverSelectionId
     *            the serverSelectionId to set
     */
    public void setServerSelectionId(String serverSelectionId) {
        this.serverSelectionId = serverSelectionId;
    }

    /**
     * @return the model
     */
    public String getModelName() {
        // Only null leaves each firmware's model unchanged; any other value, including an empty
        // one, is written.
        return modelName;
    }

    /**
     * Sets firmware model code.
     * 
     * @param modelName
     *            model name to set
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * @return the userComment
     */
    public String getUserComment() {
        // Only null leaves each firmware's comment unchanged; any other value is written.
        return userComment;
    }

    /**
     * @param userComment
     *            the userComment to set
     */
    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

}
