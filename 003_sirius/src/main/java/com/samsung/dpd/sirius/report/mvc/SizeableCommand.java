/*
 * Get and set access to a command's width and height as Integer values, which may be null.
 */
package com.samsung.dpd.sirius.report.mvc;

public interface SizeableCommand {

    public Integer getWidth();

    public void setWidth(Integer width);

    public Integer getHeight();

    public void setHeight(Integer height);
}
