/* STAND-IN for the XOA solution platform API (net.xoaframework), which no registry serves: only what 019_business uses. */
package net.xoaframework.ext.log;

public interface IEventLogService {

    enum SystemEventLogIds {
        Application, System, Security
    }

    IEventLogEntry instance(String event, String source, EventTypeEnum type, String description, String category,
            String userId);

    void addEvent(String logId, IEventLogEntry entry) throws LogException;
}
