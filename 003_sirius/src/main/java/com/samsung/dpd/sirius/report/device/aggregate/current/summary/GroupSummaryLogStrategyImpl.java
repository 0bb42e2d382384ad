/*
 * Keeps in memory a running sum, per group id, of every summary fact it is given, and logs each
 * fact with the updated sums for its groups at FINEST level. log is synchronized, so concurrent
 * callers update the shared map one at a time, and the private toString is only called from inside
 * log.
 */
package com.samsung.dpd.sirius.report.device.aggregate.current.summary;

import com.samsung.dpd.sirius.device.Group;
import com.samsung.dpd.sirius.utils.log.LogStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class GroupSummaryLogStrategyImpl implements LogStrategy<GroupSummaryDeviceStatusFact> {
    private final static Logger LOGGER = Logger.getLogger(GroupSummaryLogStrategyImpl.class.getName());

    /**
     * Running totals for one group, all starting at zero and changed only by increment.
     */
    private static class Entry {
        Long totalNumber = 0L;
        Long normalNumber = 0L;
        Long warningNumber = 0L;
        Long errorNumber = 0L;
        Long disconnectedNumber = 0L;
        
        void increment(GroupSummaryDeviceStatusFact fact) {
            totalNumber +=fact.getTotalNumber();
            normalNumber += fact.getNormalNumber();
            warningNumber += fact.getWarningNumber();
            errorNumber += fact.getErrorNumber();
            disconnectedNumber += fact.getDisconnectedNumber();
        }
        
        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            
            buffer.append("totalNumber: " + totalNumber);
            buffer.append(", ");
            buffer.append("normalNumber: " + normalNumber);
            buffer.append(", ");
            buffer.append("warningNumber: " + warningNumber);
            buffer.append(", ");
            buffer.append("errorNumber: " + errorNumber);
            buffer.append(", ");
            buffer.append("disconnectedNumber: " + disconnectedNumber);

            return buffer.toString();
        }
    }
    
    /**
     * Entries are only ever added, never removed, so the map keeps one per group id ever logged.
     */
    private Map<Long, Entry> map = new HashMap<Long, Entry>();
    
    @Override
    public synchronized void log(String message, GroupSummaryDeviceStatusFact fact) {
        Set<Group> groups = fact.getGroups();
        
        for (Group group : groups) {
            Entry entry = map.get(group.getId());
            
            // The first fact for a group creates that group's zero entry before it is incremented.
            if (entry == null) {
                map.put(group.getId(), new Entry());
                entry = map.get(group.getId());
            }
            
            // The whole fact is added to each group it names. For example, a fact with warning -1
            // for groups 3 and 7 lowers the warning sum of both groups by one.
            entry.increment(fact);
        }

        LOGGER.finest(message + ":\n" +
            "fact: " + fact + "\n" +
            toString(groups));
    }

    private String toString(Set<Group> set) {
        StringBuffer buffer = new StringBuffer();
        
        for (Group group : set) {
            buffer.append("groupId: " + group.getId());
            buffer.append("\n");
            buffer.append("entry: " + map.get(group.getId()));
            buffer.append("\n");
        }
        
        return buffer.toString();
    }
}
