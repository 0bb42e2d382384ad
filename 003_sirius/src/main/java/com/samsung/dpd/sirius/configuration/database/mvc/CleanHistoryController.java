/*
 * Deletes history older than a given date: the request binds into a DatabaseSettings, and its
 * deleteHistory date is passed to HistoryRetentionManager. Errors are handled by the
 * ErrorHandlingCommandController base.
 */
package com.samsung.dpd.sirius.configuration.database.mvc;

import com.samsung.dpd.sirius.configuration.database.HistoryRetentionManager;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;

public class CleanHistoryController extends ErrorHandlingCommandController {

    HistoryRetentionManager historyRetentionManager;

    @Required
    public void setHistoryRetentionManager(HistoryRetentionManager historyRetentionManager) {
        this.historyRetentionManager = historyRetentionManager;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response,
                                                      Object comm, BindException bindexception) throws Exception {

        DatabaseSettings databaseSettings = (DatabaseSettings) comm;

        // An empty date field binds as null, which DatabaseSettings.setDeleteHistory ignores, so
        // the cutoff then stays at the moment that DatabaseSettings object was created.
        historyRetentionManager.cleanHistoryBeforeDate(databaseSettings.getDeleteHistory());
    }

    @Override
    protected final void initBinder(final HttpServletRequest request,
                                final ServletRequestDataBinder binder) throws Exception {
        // Registers the inner-format Date editor with empty input allowed; unlike
        // CleanDataController, this override does not call super.initBinder.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(DateFormatFactory.createInnerFormat(), true));
    }

}
