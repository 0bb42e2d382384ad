/*
 * Signals that handling a command failed because the session expired, carrying a fixed severe
 * severity, a numeric error id and an error-string key.
 */
package com.samsung.dpd.sirius.utils.mvc.selection;

import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;

public class SessionExpiredCommandHandlingException extends CommandHandlingException {
	private static final String errorStringId = "CORE_DEVICE_ERR_SESSION_TIME_EXPIRED";
	private static final long errorId = 10009;

	/**
	 * Takes no arguments, so every instance reports the same severity, id and key.
	 */
	public SessionExpiredCommandHandlingException() {
		super(SeverityLevel.SEVERE, errorId, errorStringId);
	}
}
