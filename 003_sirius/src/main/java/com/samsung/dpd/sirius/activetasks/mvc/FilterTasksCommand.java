/*
 * Holds the search text and status bound from a request; ShowActiveTasksController passes both,
 * unchanged and possibly null, to each provider's getActiveTasks.
 */
package com.samsung.dpd.sirius.activetasks.mvc;

import com.samsung.dpd.sirius.activetasks.ActiveTask;

public class FilterTasksCommand {

    private String search;
    private ActiveTask.Status status;

    public FilterTasksCommand() {
    }

    public String getSearch() {
        return search;
    }

    public ActiveTask.Status getStatus() {
        return status;
    }


    public void setSearch(String search) {
        this.search = search;
    }

    public void setStatus(ActiveTask.Status status) {
        this.status = status;
    }

}
