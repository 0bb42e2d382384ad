/*
 * Saves the retention periods and applies them. On startup, afterPropertiesSet reads the stored
 * settings and hands their day counts to the data and history retention managers. On each request
 * the bound DatabaseSettings is stored, the new day counts are set, and both cleanups run at once.
 * All three collaborators must be injected before afterPropertiesSet runs, since it uses them.
 */
package com.samsung.dpd.sirius.configuration.database.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.database.DatabaseRetentionManager;
import com.samsung.dpd.sirius.configuration.database.HistoryRetentionManager;
import com.samsung.dpd.sirius.utils.DateFormatFactory;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;

public class SetSettingsController extends ErrorHandlingCommandController implements InitializingBean {

    PropertiesRepository propertiesRepository;
    DatabaseRetentionManager databaseRetentionManager;
    HistoryRetentionManager historyRetentionManager;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Required
    public void setDatabaseRetentionManager(DatabaseRetentionManager databaseRetentionManager) {
        this.databaseRetentionManager = databaseRetentionManager;
    }

    @Required
    public void setHistoryRetentionManager(HistoryRetentionManager historyRetentionManager) {
        this.historyRetentionManager = historyRetentionManager;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response,
                                                      Object comm, BindException bindexception) throws Exception {
        DatabaseSettings settings = (DatabaseSettings) comm;
        // Storing comes first, so the new settings are the ones afterPropertiesSet loads on the
        // next start.
        propertiesRepository.saveBean(settings);

        // Each period is converted to days, e.g. THREE_MONTHS gives 90 and ALWAYS gives -1, which
        // is passed on unchanged.
        databaseRetentionManager.setRetentionTime(DatabaseSettings.getRetentionTimeInDays(settings.getDataRetentionTime()));
        historyRetentionManager.setRetentionTime(DatabaseSettings.getRetentionTimeInDays(settings.getHistoryRetentionTime()));

        // The cleanups run after the new retention times are set, so they use the values just
        // chosen; swapping the order would clean with the previous periods.
        databaseRetentionManager.cleanDatabase();
        historyRetentionManager.cleanHistory();
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // A fresh DatabaseSettings has ALWAYS for both periods, so where no stored values exist
        // both managers receive -1.
        DatabaseSettings settings = new DatabaseSettings();
        propertiesRepository.loadBean(settings);

        databaseRetentionManager.setRetentionTime(DatabaseSettings.getRetentionTimeInDays(settings.getDataRetentionTime()));
        historyRetentionManager.setRetentionTime(DatabaseSettings.getRetentionTimeInDays(settings.getHistoryRetentionTime()));
    }

    @Override
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
        // The date editor allows empty input and binds it as null; this controller itself reads no
        // dates from the bound settings.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(DateFormatFactory.createInnerFormat(), true));
    }
}
