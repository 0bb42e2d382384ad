/*
 * Turns the request's list of encoded task strings into a map from provider service id to a set of
 * task ids. Each string is a service id with every '-' doubled, then a single '-', then the task
 * id. setTasks stores the raw list and decodes it into the map at once.
 */
package com.samsung.dpd.sirius.activetasks.mvc;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class PointActiveTasksCommand {

    /**
     * Only setTasks fills this map and it is never cleared, so a second call adds to the entries
     * from the first; duplicate task ids under one service collapse in the HashSet.
     */
    private final Map<String, Collection<String>> mapOfPointedActiveTasks = new HashMap<String, Collection<String>>();
    private Collection<String> tasks;

    public PointActiveTasksCommand() {
    }

    private void descriptTasksStringAndFillMapOfPointedActiveTasks(Collection<String> serviceIdTaskId) {
        for (String line : serviceIdTaskId) {
            String[] serviceIdTaskIdParsed = splitAndDecodeTasksString(line, 0);
            if (mapOfPointedActiveTasks.containsKey(serviceIdTaskIdParsed[0]))
                mapOfPointedActiveTasks.get(serviceIdTaskIdParsed[0]).add(serviceIdTaskIdParsed[1]);
            else {
                Collection<String> tasksSet = new HashSet<String>();
                tasksSet.add(serviceIdTaskIdParsed[1]);
                mapOfPointedActiveTasks.put(serviceIdTaskIdParsed[0], tasksSet);
            }
        }
    }

    public Map<String, Collection<String>> getMapOfPointedActiveTasks() {
        return mapOfPointedActiveTasks;
    }

    public Collection<String> getTasks() {
        return tasks;
    }

    public void setTasks(Collection<String> serviceIdTaskId) {
        this.tasks = serviceIdTaskId;
        descriptTasksStringAndFillMapOfPointedActiveTasks(serviceIdTaskId);
    }

    private String[] splitAndDecodeTasksString(String line, int i) {
        String[] splittedLine = new String[2];
        // A '-' followed by another '-' is an escaped pair inside the service id, so the search
        // restarts after it. For example, "a--b-7" skips index 1, splits at index 4 and yields
        // ["a-b", "7"], while "a--" finds no separator and throws.
        int pos = line.indexOf('-', i);
        if (pos == -1)
            throw new IllegalArgumentException("Splitter not found in command arrived(" + line + ") Internal Exception");
        // A trailing separator, as in "12-", gives an empty task id.
        if (pos + 1 == line.length()) {
            splittedLine[0] = line.substring(0, pos).replace("--", "-");
            splittedLine[1] = "";
        } else {
            if (line.charAt(pos + 1) == '-')
                return splitAndDecodeTasksString(line, pos + 2);
            splittedLine[0] = line.substring(0, pos).replace("--", "-");
            splittedLine[1] = line.substring(pos + 1);
        }
        return splittedLine;
    }

}
