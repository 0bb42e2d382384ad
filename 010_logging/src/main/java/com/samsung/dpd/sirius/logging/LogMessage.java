/*
 * Holds one user log record as a mutable bean: where it was logged (class, method, logger), its
 * level and time, the message key with an error code, the parameters and the set of translations
 * of that key. Every field stays null until its setter is called. The getters return the stored
 * list and set themselves, not copies, so changes made through them change this record.
 */
package com.samsung.dpd.sirius.logging;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * A user log record: where it was logged, its message key with parameters and the message's translations.
 */
public class LogMessage {

    private Long id;
    private String className;
    private String methodName;
    private String level;
    private String loggerName;
    private Date timeStamp;
    private String message;
    /**
     * Boxed, so a record with no error code keeps null, apart from a code of zero.
     */
    private Integer errorCode;
    private List<LogParam> params;
    /**
     * LogString overrides neither equals nor hashCode, so this set tells entries apart by
     * identity: two objects with the same key and language are both kept.
     */
    private Set<LogString> strings;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLoggerName() {
        return loggerName;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public List<LogParam> getParams() {
        return params;
    }

    public void setParams(List<LogParam> params) {
        this.params = params;
    }

    public Set<LogString> getStrings() {
        return strings;
    }

    public void setStrings(Set<LogString> strings) {
        this.strings = strings;
    }
}
