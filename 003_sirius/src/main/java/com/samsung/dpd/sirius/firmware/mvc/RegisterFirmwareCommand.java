package com.samsung.dpd.sirius.firmware.mvc;

/**
 * Command used to register new firmware.
 */
public class RegisterFirmwareCommand {

    private String fileId;

    private String modelName;

    private String userComment;

    /**
     * @return the fileId
     */
    public String getFileId() {
        // Only an identifier of the uploaded file is carried here, never its content.
        return fileId;
    }

    /**
     * Gets firmware model code.
     * 
     * @return model code
     */
    public String getModelName() {
        // Documented as model code; the same single field backs both names.
        return modelName;
    }

    /**
     * @return the userComment
     */
    public String getUserComment() {
        return userComment;
    }

    /**
     * @param fileId
     *            the fileId to set
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Sets model code.
     * 
     * @param modelName
     *            the model to set
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * @param userComment
     *            the userComment to set
     */
    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

}
