/*
 * Runs a database cleanup as a progress task: the request binds a date into CleanDataCommand, and
 * run passes that date to DatabaseRetentionManager.cleanDatabaseBeforeDate. Dates are parsed with
 * the application's inner date format.
 */
package com.samsung.dpd.sirius.configuration.database.mvc;

import com.samsung.dpd.sirius.configuration.database.DatabaseRetentionManager;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.mvc.AbstractProgressController;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.web.bind.ServletRequestDataBinder;

/**
 * Cleanup database type of controller
 */
public class CleanDataController extends AbstractProgressController {

    DatabaseRetentionManager databaseRetentionManager;

    public static class CleanDataCommand extends Command {

        /**
         * Copied on the way in and on the way out, so later changes to a caller's Date cannot
         * alter the stored cutoff.
         */
        private Date deleteData;

        public Date getDeleteData() {
            return deleteData == null ? null : (Date) deleteData.clone();
        }

        public void setDeleteData(Date deleteData) {
            this.deleteData = deleteData == null ? null : (Date) deleteData.clone();
        }

    }

    @Required
    public void setDatabaseRetentionManager(DatabaseRetentionManager databaseRetentionManager) {
        this.databaseRetentionManager = databaseRetentionManager;
    }

    @Override
    protected final void initBinder(final HttpServletRequest request,
                                final ServletRequestDataBinder binder) throws Exception {
        // The superclass runs first so its own binder setup stays in place, and the Date editor is
        // added after it.
        super.initBinder(request, binder);

        // allowEmpty is true, so an empty date field binds as null instead of producing a binding
        // error.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(DateFormatFactory.createInnerFormat(), true));
    }

    @Override
    public Map<String, Object> run(Command task, int progress) {
        // run receives the base Command type; any other subclass is rejected, with its class name
        // as the message.
        if (!(task instanceof CleanDataCommand)) {
            throw new IllegalArgumentException(task.getClass().getName());
        }

        CleanDataCommand cleanDataCommand = (CleanDataCommand) task;
        databaseRetentionManager.cleanDatabaseBeforeDate(cleanDataCommand.getDeleteData());

        // The task hands no result map back to the progress base class.
        return null;
    }
}
