package com.samsung.dpd.sirius.utils.mvc;

/**
 * The message is an i18n key. Handlers look it up and fill in the parameters with MessageFormat.
 */
public class CommandHandlingException extends RuntimeException {

    public enum SeverityLevel {
        WARNING, SEVERE
    }

    /**
     * Create severe exception.
     * 
     * @param errorCode
     *            error code
     * @param message
     *            message
     * @return a {@link CommandHandlingException} with {@link SeverityLevel#SEVERE} situation
     */
    public static CommandHandlingException createSevereException(long errorCode, String message) {

        // The factories pass no parameters, so getParameters returns null.
        return new CommandHandlingException(SeverityLevel.SEVERE, errorCode, message);
    }

    /**
     * Create warning.
     * 
     * @param errorCode
     *            error code
     * @param message
     *            message
     * @return a {@link CommandHandlingException} with {@link SeverityLevel#WARNING} situation
     */
    public static CommandHandlingException createWarning(long errorCode, String message) {

        return new CommandHandlingException(SeverityLevel.WARNING, errorCode, message);
    }

    private long errorCode;

    private SeverityLevel severityLevel;

    private Object[] parameters;

    /**
     * Create an exception for Error JSON message.
     * 
     * @param severityLevel
     *            severity level
     * @param errorCode
     *            error code
     * @param message
     *            message as an exception
     */
    public CommandHandlingException(SeverityLevel severityLevel, long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.severityLevel = severityLevel;
    }

    /**
     * Create an exception for Error JSON message.
     * 
     * @param severityLevel
     *            severity level
     * @param errorCode
     *            error code
     * @param message
     *            message as an exception
     * @param parameters
     *            parameters that formating message
     */
    public CommandHandlingException(SeverityLevel severityLevel, long errorCode, String message, Object... parameters) {
        // Copies the array so later changes to the caller's array do not alter the message
        // arguments.
        super(message);
        this.errorCode = errorCode;
        this.severityLevel = severityLevel;
        if (parameters != null) {
            this.parameters = new Object[parameters.length];
            System.arraycopy(parameters, 0, this.parameters, 0, parameters.length);
        }
    }

    /**
     * Create an exception for Error JSON message.
     * 
     * @param severityLevel
     *            severity level
     * @param errorCode
     *            error code
     * @param messageObject
     *            the object as an exception message
     * @param parameters
     *            parameters that formating message
     */
    public CommandHandlingException(SeverityLevel severityLevel, long errorCode, Object messageObject,
            Object... parameters) {
        // Lets any object serve as the key through its toString, for example an enum constant.
        this(severityLevel, errorCode, messageObject.toString(), parameters);
    }

    public long getErrorCode() {
        return errorCode;
    }

    public SeverityLevel getSeverityLevel() {
        return severityLevel;
    }

    /**
     * Returns a copy so callers cannot change the stored arguments; null when none were given.
     */
    public Object[] getParameters() {
        if (this.parameters == null) {
            return null;
        }
        Object[] copy = new Object[parameters.length];
        System.arraycopy(this.parameters, 0, copy, 0, parameters.length);
        return copy;
    }
}
