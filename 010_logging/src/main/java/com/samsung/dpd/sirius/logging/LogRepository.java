package com.samsung.dpd.sirius.logging;

import java.util.Date;
import java.util.List;

/**
 * Interface for reading/writing/cleaning logs in database.
 */
public interface LogRepository {

    /**
     * Fetches log components from database.
     *
     *
     * @param searchString search string matching log entries
     * @param from from
     * @param number number of entries starting from "from"
     * @param sortField the sort field
     * @param sortDirection sort direction
     * @return log components matching search string.
     */
    List<LogMessage> getMessages(String searchString, int from, int number, String sortField, String sortDirection);

    /**
     * Fetches total number of log records matching searchString.
     *
     * @param searchString search string matching log entries
     * @return total number of log records matching searchString.
     */
    int getMessagesTotalNumber(String searchString);

    /**
     * Saves log entry for specific log message in database.
     *
     * @param logMessage the log entry to be saved in database.
     */
    void saveMessage(LogMessage logMessage);

    /**
     * Fetches log strings for I18N key stringId
     * @param stringId the I18N key
     * @return list of translated log strings for stringId for all available languages.
     */
    List<LogString> getStrings(String stringId);

    /**
     * Saves translated log string into database.
     *
     * @param logString the log string.
     */
    void saveString(LogString logString);

    /**
     * Clean all log records older than timeStamp from database.
     *
     * @param timeStamp the lower limit for entries which will be cleaned.
     */
    void cleanLog(Date timeStamp);

    /**
     * Clean all log records from database.
     */
    void cleanLog();
}
