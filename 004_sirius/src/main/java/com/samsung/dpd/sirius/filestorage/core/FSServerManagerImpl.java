/*
 * Turns uploaded or local files into stored records and serves the other file-storage operations
 * on top of the repository and the file manager. Adding reads the content into memory and lets
 * FSFileUtils.parseForm detect its type, name and key. It then builds the matching FSFile subclass
 * and hands it, with a stream of the content, to the repository. Setting a key rewrites the stored
 * content through setFormKey and the file manager before updating the record. Failures come back
 * as FSOperationResult values carrying a numeric code and an I18N key, and type names given as
 * strings map to FileType, with unrecognised names meaning ALL.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.filestorage.core.FSFile.FileType;
import com.samsung.dpd.sirius.filestorage.exception.FSError;
import com.samsung.dpd.sirius.filestorage.filemanager.FSFileManager;
import com.samsung.dpd.sirius.logging.ErrorCodeMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.web.multipart.MultipartFile;

public class FSServerManagerImpl implements FSServerManager {

    /**
     * The user logger for the file storage. Log entries are enriched with error codes and I18N resource bundle
     * keys.
     */
    private static final Logger userlogger = Logger.getLogger("userlogger.filestorage");

	private final FSFileManager fileManager;
	private final FSFileRepository fsFileRepository;

	public FSServerManagerImpl(FSFileManager fileManager, FSFileRepository fsFileRepository) {
		this.fileManager = fileManager;
		this.fsFileRepository = fsFileRepository;
	}	
	
	@Override
	public FSOperationResult addFile(MultipartFile form)  {
		// The long size is narrowed to int, which keeps only its low 32 bits.
		int size = (int)form.getSize();
		String realName = form.getOriginalFilename();
		
		InputStream inputStream = null;
		try {
			// The stream is opened before getBytes reads the whole content for parsing. This
			// stream, not the byte array, is what the repository later saves to disk.
			inputStream = form.getInputStream();
			// parse form info 
			FSFileUtils forminfo = new FSFileUtils();
			byte[] head = form.getBytes();
			// parseForm sees the full content, and its status decides between storing the file and
			// reporting code 11001.
			FSFileUtilsResult result = forminfo.parseForm(head, head.length);
			
			FileType fileType = result.getType();
			
			if(result.getStatus() == FSFileUtilsResult.StatusType.SUCCESS){
				switch(fileType){
				// PCLFONT and PCLMACRO records also store the key found by parsing, and their size
				// comes from the multipart size.
				case PCLFONT:{
					FSFilePCLFont  pclfont = new FSFilePCLFont();
					pclfont.setKey(result.getKey());
					pclfont.setName(result.getName());
					pclfont.setType(result.getType());
					pclfont.setSize(size);
		
					this.fsFileRepository.addFSFile(pclfont,realName, inputStream);					 
					break;
				}
				case PCLMACRO:{
					FSFilePCLMacro  pclmacro = new FSFilePCLMacro();
					pclmacro.setKey(result.getKey());
					pclmacro.setName(result.getName());
					pclmacro.setType(result.getType());
					pclmacro.setSize(size);
							
					this.fsFileRepository.addFSFile(pclmacro,realName, inputStream);				
					break;
				}	
										
				// PSFONT and PSFORM records get no key; setKeyonFile likewise refuses keys for
				// these two types.
				case PSFONT:{		
					FSFilePSFont  psfont = new FSFilePSFont();
					psfont.setName(result.getName());
					psfont.setType(result.getType());
					psfont.setSize(size);

					this.fsFileRepository.addFSFile(psfont,realName, inputStream);				
					break;
				}
				case PSFORM:{		
					FSFilePSForm  psform = new FSFilePSForm();
					psform.setName(result.getName());
					psform.setType(result.getType());
					psform.setSize(size);
					
					this.fsFileRepository.addFSFile(psform, realName, inputStream);				
								
					break;
				 }
				}
				return new FSOperationResult(true);
			}
			else{
                // getName gives the form field's name, not the original file name, so that is what
                // the log entry carries.
                userlogger.log(Level.WARNING,
                        ErrorCodeMessage.encode(11001, I18NKeys.CORE_FS_INVALID_FILE.toString()),
                        form.getName());
				return new FSOperationResult(false, 
						new FSError(11001, I18NKeys.CORE_FS_INVALID_FILE.toString()));	
			}
			
		} catch(IOException e) {
            userlogger.log(Level.WARNING,
                    ErrorCodeMessage.encode(11006, I18NKeys.CORE_FS_ADD_FAIL.toString()),
                    form.getName());
			return new FSOperationResult(false, 
					new FSError(11006, I18NKeys.CORE_FS_ADD_FAIL.toString()));	
		}
	}
	
	@Override
	public FSOperationResult addFile(File form) {
	 	int size = (int)form.length();
		String realName = form.getName();
		// The whole file is buffered, so memory use grows with file size.
		byte[] head=new byte[size];
		InputStream inputStream = null;
		InputStream inputStreamCpy = null;

		try {
			// Two streams are opened on the same file. The first is drained into the buffer for
			// parsing, and the second stays at position zero so the repository saves the content
			// from its start.
			inputStream = new FileInputStream(form);
			inputStreamCpy = new FileInputStream(form);			
			FSFileUtils forminfo = new FSFileUtils();
			
			// read may return fewer bytes than requested; that count becomes the recorded size,
			// while parseForm always gets the full buffer length. An empty file gives a
			// zero-length buffer and a count of 0.
			int realSize = inputStream.read(head);
			FSFileUtilsResult result = forminfo.parseForm(head, head.length);
			
			FileType fileType = result.getType();
			
			if(result.getStatus() == FSFileUtilsResult.StatusType.SUCCESS){
				switch(fileType){
				case PCLFONT:{
					FSFilePCLFont  pclfont = new FSFilePCLFont();
					pclfont.setKey(result.getKey());
					pclfont.setName(result.getName());
					pclfont.setType(result.getType());
					pclfont.setSize(realSize);
					
					this.fsFileRepository.addFSFile(pclfont, realName, inputStreamCpy);					 
					break;
				}
				case PCLMACRO:{
					FSFilePCLMacro  pclmacro = new FSFilePCLMacro();
					pclmacro.setKey(result.getKey());
					pclmacro.setName(result.getName());
					pclmacro.setType(result.getType());
					pclmacro.setSize(realSize);
					
					this.fsFileRepository.addFSFile(pclmacro, realName, inputStreamCpy);				
					break;
				}	
										
				case PSFONT:{		
					FSFilePSFont  psfont = new FSFilePSFont();
					psfont.setName(result.getName());
					psfont.setType(result.getType());
					psfont.setSize(realSize);
	
					this.fsFileRepository.addFSFile(psfont, realName, inputStreamCpy);				
					break;
				}
				case PSFORM:{		
					FSFilePSForm  psform = new FSFilePSForm();
					psform.setName(result.getName());
					psform.setType(result.getType());
					psform.setSize(realSize);
					
					this.fsFileRepository.addFSFile(psform, realName, inputStreamCpy);				
					
					break;
				 }
				}
				return new FSOperationResult(true);
			}
			
			
			else{
                userlogger.log(Level.WARNING,
                        ErrorCodeMessage.encode(11001, I18NKeys.CORE_FS_INVALID_FILE.toString()),
                        form.getName());
				return new FSOperationResult(false, 
						new FSError(11001, I18NKeys.CORE_FS_INVALID_FILE.toString()));	
			}
		} catch(IOException e) {
            userlogger.log(Level.WARNING,
                    ErrorCodeMessage.encode(11006, I18NKeys.CORE_FS_ADD_FAIL.toString()),
                    form.getName());
			return new FSOperationResult(false, 
					new FSError(11006, I18NKeys.CORE_FS_ADD_FAIL.toString()));	
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

				}
			}
			if (inputStreamCpy != null) {
				try {
					inputStreamCpy.close();
				} catch (IOException e) {

				}
			}
		}
	}

	@Override
	public FSOperationResult setKeyonFile(Long id, int keyValue){
        FSFileUtils forminfo = new FSFileUtils();
		int key = 0;
		
		try {		
			// The record supplies both the image id used to find the disk content and the type
			// that decides whether a key is allowed.
			FSFile file = this.fsFileRepository.getFSFile(id);
			File storedFile = this.fileManager.loadFile(file.getImageId());
			FileType fileType = file.getType();			
			
			if(storedFile == null){
		           userlogger.log(Level.WARNING,
		                    ErrorCodeMessage.encode(11003, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));
				return new FSOperationResult(false, 
						new FSError(11003,I18NKeys.CORE_FS_SET_ID_FAIL.toString()));	
			}

			// Key setting is refused for these two types with code 11002, without a log entry.
			if((fileType == FileType.PSFONT)||(fileType == FileType.PSFORM)){
				return new FSOperationResult(false, 
						new FSError(11002,I18NKeys.CORE_FS_NOT_SUPPORT_KEY.toString()));	
			}
			
			// Reads the whole stored file into memory so setFormKey can rewrite it.
			byte[] data=forminfo.getBytesToEndOfStream(storedFile, (int)storedFile.length());
				
			// setFormKey gets the new key, a current key of 0, the type and the data length, and
			// returns a stream over the rewritten content.
			InputStream inputStream = forminfo.setFormKey(data, keyValue, key, fileType, data.length);
			
			
			if(file instanceof FSFilePCLFont){
				FSFilePCLFont  pclFile= (FSFilePCLFont)file;
				key = pclFile.getKey();
				// Disk content is replaced before the record's key changes, so a failed replace
				// leaves the record's old key in place.
				this.fileManager.replaceFile(file.getImageId(), inputStream);
				pclFile.setKey(keyValue);
				this.fsFileRepository.updateFSFile(pclFile);
				return new FSOperationResult(true);
			}
			else if(file instanceof FSFilePCLMacro){
				FSFilePCLMacro  pclFile= (FSFilePCLMacro)file;
				key = pclFile.getKey();
				this.fileManager.replaceFile(file.getImageId(), inputStream);
				pclFile.setKey(keyValue);
				this.fsFileRepository.updateFSFile(pclFile);
				return new FSOperationResult(true);
			}							
			
		} catch(FileNotFoundException e) {
            userlogger.log(Level.WARNING,
                    ErrorCodeMessage.encode(11003, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));
			return new FSOperationResult(false, 
					new FSError(11003, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));	
		} catch (IOException e) {
			e.printStackTrace();
            userlogger.log(Level.WARNING,
                    ErrorCodeMessage.encode(11006, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));
			return new FSOperationResult(false, 
					new FSError(11006, I18NKeys.CORE_FS_SET_ID_FAIL.toString()));	
		}		
		return null;
	}
	
	@Override
	public FSOperationResult deleteFile(List<Long> ids) {
		try {
			// Ids are deleted one at a time, and the first failure ends the loop; ids handled
			// before it are not restored here.
			for(Long id:ids){
				this.fsFileRepository.deleteFSFile(id);
			}
			return new FSOperationResult(true);
		} catch (FileNotFoundException e) {
            userlogger.log(Level.WARNING,
                    ErrorCodeMessage.encode(11003, I18NKeys.CORE_FS_DELETE_FAIL.toString()));

			return new FSOperationResult(false,
					new FSError(11003, I18NKeys.CORE_FS_DELETE_FAIL.toString()));
		} catch (IOException e) {
			e.printStackTrace();
            userlogger.log(Level.WARNING,
                    ErrorCodeMessage.encode(11006, I18NKeys.CORE_FS_DELETE_FAIL.toString()));
            return new FSOperationResult(false,
                    new FSError(11006, I18NKeys.CORE_FS_DELETE_FAIL.toString()));
		}
	}

	@Override
	public List<FSFile> getFSFiles(String fileType, int start, int limit, String sortBy, String order) {
		// Matching is exact and case-sensitive: "pclfont", "ALL" or any unknown name selects ALL,
		// and a null name throws.
		FSFile.FileType type = FileType.ALL;
		if(fileType.equals("PSFONT")) type = FSFile.FileType.PSFONT;
		else if(fileType.equals("PSFORM")) type = FSFile.FileType.PSFORM;
		else if(fileType.equals("PCLFONT")) type = FSFile.FileType.PCLFONT;
		else if(fileType.equals("PCLMACRO")) type = FSFile.FileType.PCLMACRO;
		List<FSFile> fileList = this.fsFileRepository.getFSFiles(type, start, limit, sortBy, order);
        if (fileList == null){
            int a =0;
        }
		return fileList;
	}
	@Override
	public int getFilesTotalNumber(){
		return this.fsFileRepository.getFilesTotalNumber();
	}
	
	@Override
	public List<FSFile> getFSFiles(List<Long> fileIds){
		// Ids with no matching record are simply absent from the returned list.
		return this.fsFileRepository.getFSFiles(fileIds);
	}

    @Override
    public Collection<Long> getFileIds(String fileType) {
        FSFile.FileType type = FileType.ALL;
        // Same string-to-type mapping as getFSFiles, with unknown names selecting ALL.
        if(fileType.equals("PSFONT")) type = FSFile.FileType.PSFONT;
        else if(fileType.equals("PSFORM")) type = FSFile.FileType.PSFORM;
        else if(fileType.equals("PCLFONT")) type = FSFile.FileType.PCLFONT;
        else if(fileType.equals("PCLMACRO")) type = FSFile.FileType.PCLMACRO;

        return this.fsFileRepository.getFileIds(type);
    }
}
