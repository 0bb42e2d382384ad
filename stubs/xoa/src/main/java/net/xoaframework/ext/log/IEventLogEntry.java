/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.ext.log;

public interface IEventLogEntry {

    String getEvent();

    String getSource();

    EventTypeEnum getType();

    String getDescription();

    String getCategory();

    String getUserId();
}
