package com.samsung.dpd.sirius.logging;

/**
 * A parameter of a user log message, as text.
 */
public class LogParam {

    private Long id;
    private String param;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /** The parameter as it is formatted into the message. */
    @Override
    public String toString() {
        return param;
    }
}
