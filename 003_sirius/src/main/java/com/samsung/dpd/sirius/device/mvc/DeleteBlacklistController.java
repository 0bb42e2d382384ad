/*
 * Unblocks every device in a stored selection and answers with a JSON result of "ok". handle
 * resolves the command's selection id through SelectionManager. It then calls unblockDevice for
 * each selected id inside a single transaction. All three collaborators are marked @Required, so
 * the container checks that they are set.
 */
package com.samsung.dpd.sirius.device.mvc;

import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class DeleteBlacklistController extends AbstractCommandController {

    DeviceManager deviceManager;
    PlatformTransactionManager transactionManager;
    SelectionManager selectionManager;

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Required
    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Required
    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object command,
            BindException errors) throws Exception {

        final DeleteBlacklistCommand dcmd = (DeleteBlacklistCommand) command;

        // Exceptions from getSelection are not caught here; they propagate out of handle.
        final Set deviceIds = selectionManager.getSelection(dcmd.getServerSelectionId()).getSelectedIds();

        // All unblocks share one transaction, so a runtime exception on any id rolls back the
        // unblocks made before it.
        new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                for (Iterator it = deviceIds.iterator(); it.hasNext();) {
                    // Each selected id is cast to Long; the raw Set gives no compile-time check on
                    // its element type.
                    Long deviceId = (Long) it.next();                    
                    deviceManager.unblockDevice(deviceId);
                }
            }
        });

        // Once the transaction completes the reply is always result=ok, with no outcome reported
        // per device.
        return new ModelAndView(new BaseJsonView(), "result", "ok");
    }
}
