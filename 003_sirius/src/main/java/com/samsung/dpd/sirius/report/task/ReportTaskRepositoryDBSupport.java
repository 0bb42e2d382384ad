/*
 * Extends the default task repository so that deleting a report task instance first removes its
 * two result files on disk. A failure to remove a file is only logged, so the database delete
 * still runs.
 */
package com.samsung.dpd.sirius.report.task;

import com.samsung.dpd.sirius.task.DefaultTaskRepositoryDBSupport;
import com.samsung.dpd.sirius.task.TaskInstance;

import java.io.File;
import java.util.logging.Logger;

import org.hibernate.SessionFactory;
import org.springframework.transaction.PlatformTransactionManager;

public class ReportTaskRepositoryDBSupport extends DefaultTaskRepositoryDBSupport {
    private static final Logger logger = Logger.getLogger(ReportTaskRepositoryDBSupport.class.getName());

    public ReportTaskRepositoryDBSupport(PlatformTransactionManager transactionManager, SessionFactory sessionFactory, String tasksTableName, String instancesTableName, String parametersTableName) {
        super(transactionManager, sessionFactory, tasksTableName, instancesTableName, parametersTableName);
    }

    @Override
    public void deleteTaskInstance(TaskInstance instance) {
        // Throws ClassCastException if the instance is not a ReportTaskInstance.
        ReportTaskInstance reportTaskInstance = (ReportTaskInstance) instance;
        String resultFilePath = reportTaskInstance.getResultFilePath();
        File file = new File(resultFilePath + "_paged");
        // delete returns false when the file is missing or cannot be removed, and either case only
        // logs a warning.
        if (!file.delete())
            logger.warning("Report file " + file.getName() + " cannot be removed");
        file = new File(resultFilePath + "_nonpaged");
        if (!file.delete())
            logger.warning("Report file " + file.getName() + " cannot be removed");
        // Runs last, after both file attempts, whatever their outcome.
        super.deleteTaskInstance(instance);
    }
}
