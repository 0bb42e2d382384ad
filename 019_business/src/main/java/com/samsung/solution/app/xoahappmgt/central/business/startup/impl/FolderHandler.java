/*
 * Processes the files of one folder at startup: it resolves the folder under the working
 * directory, creates it if missing, passes each top-level file to its file handler and then
 * deletes the files that were handled without error. Files whose handler failed are logged and
 * left in the folder. Only failing to create the folder aborts the call, as a
 * FolderHandlerException.
 */
package com.samsung.solution.app.xoahappmgt.central.business.startup.impl;

import com.samsung.solution.app.xoahappmgt.central.business.startup.FileHandlerException;
import com.samsung.solution.app.xoahappmgt.central.business.startup.FolderHandlerException;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IFileHandler;
import com.samsung.solution.app.xoahappmgt.central.business.startup.IFolderHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class FolderHandler implements IFolderHandler
{
    private String folderPath;
    private IFileHandler fileHandler;
    private IMessageCodeManagerService messageCodeManagerService;
    private static final Logger logger = Logger.getLogger(FolderHandler.class);

    public FolderHandler(IMessageCodeManagerService messageCodeManagerService, String folderPath, IFileHandler fileHandler)
    {
        this.messageCodeManagerService = messageCodeManagerService;
        this.folderPath = folderPath;
        this.fileHandler = fileHandler;
    }

    @Override
    public void handleFolderContent() throws FolderHandlerException
    {
        try
        {
            List<File> deleteCandidates = new ArrayList<File>();

            // folderPath is taken relative to the process working directory; for example a
            // user.dir of /work and a folderPath of addons give /work/addons.
            File directoryMultipart = getTargetDir(System.getProperty("user.dir") + File.separator + this.folderPath);
            // A null extension filter accepts every file and false skips subdirectories, so only
            // plain files directly in the folder are visited.
            Iterator<File> fileIterator = FileUtils.iterateFiles(directoryMultipart, null, false);
            while (fileIterator.hasNext())
            {
                File file = fileIterator.next();
                try {
                    fileHandler.onFileHandler(file);
                    // Reached only when the handler returned normally; the deletions themselves
                    // happen after the loop, once every file has been handled.
                    deleteCandidates.add(file);
                } catch(FileHandlerException e) {
                    logger.error("Couldn't handle file: " + file, e);
                }
            }

            removeDeleteCandidates(deleteCandidates);

        } catch (IOException e)
        {
            // The IOException here can only come from creating the folder, hence the mkdir message
            // code.
            IMessageCode messageCode = messageCodeManagerService.instance(MessageTypeEnum.Error,
                    SeverityLevelEnum.High, "xoahappmgt.folder.handler.mkdir.error");

            throw new FolderHandlerException(messageCode.getMessageFormat().format(null), messageCode, e);
        }
    }

    private void removeDeleteCandidates(List<File> deleteCandidates)
    {
        Iterator<File> fileIterator = deleteCandidates.iterator();
        while (fileIterator.hasNext())
        {
            // deleteQuietly reports no failure, so a file that cannot be deleted stays behind
            // without any log entry.
            FileUtils.deleteQuietly(fileIterator.next());
        }
    }

    private File getTargetDir(String directoryPath) throws IOException
    {
        File directory = new File(directoryPath);
        if (!directory.exists())
        {
            FileUtils.forceMkdir(directory);
        }
        return directory;
    }

    public String getFolderPath()
    {
        return folderPath;
    }

    public void setFolderPath(String folderPath)
    {
        this.folderPath = folderPath;
    }

    public IFileHandler getFileHandler()
    {
        return fileHandler;
    }

    public void setFileHandler(IFileHandler fileHandler)
    {
        this.fileHandler = fileHandler;
    }
}
