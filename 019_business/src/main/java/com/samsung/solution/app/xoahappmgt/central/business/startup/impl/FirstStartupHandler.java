/*
 * Runs every configured folder handler once, in list order, so each startup folder is processed in
 * turn; as a Runnable it can be handed to a scheduler, and then failures are logged instead of
 * thrown.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup.impl;

import com.samsung.solution.app.xoahappmgt.central.business.startup.FirstStartupHandlerException;
import com.samsung.solution.app.xoahappmgt.central.business.startup.FolderHandlerException;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IFirstStartupHandler;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IFolderHandler;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class FirstStartupHandler implements IFirstStartupHandler, Runnable
{
    private List<IFolderHandler> folderHandlers;
    private static final Logger logger = Logger.getLogger(FirstStartupHandler.class);

    public FirstStartupHandler(List<IFolderHandler> folderHandlers)
    {
        this.folderHandlers = folderHandlers;
    }

    @Override
    public void handleFirstStartup() throws FirstStartupHandlerException
    {
        try
        {
            // The first FolderHandlerException ends the loop, so handlers later in the list are
            // not run; a single failing file inside a folder does not end it, since FolderHandler
            // only logs those.
            Iterator<IFolderHandler> folderHandlerIterator = folderHandlers.iterator();
            while (folderHandlerIterator.hasNext())
            {
                IFolderHandler folderHandler = folderHandlerIterator.next();
                folderHandler.handleFolderContent();
            }
        } catch (FolderHandlerException e)
        {
            throw new FirstStartupHandlerException(e);
        }
    }

	@Override
	public void run()
	{
		// run cannot throw checked exceptions, so the error is logged and the task simply ends.
		try {
			handleFirstStartup();
		} catch (FirstStartupHandlerException e) {
			logger.error("FirstStartupHandler:run - ", e);
		}
	}
}
