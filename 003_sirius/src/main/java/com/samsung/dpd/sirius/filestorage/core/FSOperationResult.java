/*
 * Carries the outcome of a file-storage call: a success flag, an optional FSError with a numeric
 * code and message key, and, after an add, the id of the stored file.
 */
package com.samsung.dpd.sirius.filestorage.core;

import com.samsung.dpd.sirius.filestorage.exception.FSError;

public class FSOperationResult {
	boolean success;
	FSError errorInfo;
	Long fileId;
	

	public FSOperationResult(boolean result){
		this.success = result;
		this.errorInfo = null;
	}
	
	public FSOperationResult(boolean result, FSError en){
		this.success = result;
		this.errorInfo = en;
	}
	
	/**
	 * Success result for an add; errorInfo is left null, so callers read the new id from
	 * getFileId.
	 */
	public FSOperationResult(boolean result, Long fileId){
		this.success = result;
		this.fileId = fileId;
	}

	/**
	 * With no arguments, success is false and both errorInfo and fileId are null until set.
	 */
	public FSOperationResult(){
		
	}
	
	public boolean getSuccess(){
		return this.success;
	}
	public void setSuccess(boolean sucess){
		this.success = sucess;
	}
	
	public Long getFileId() {
		return fileId;
	}

	public FSError getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(FSError errorInfo) {
		this.errorInfo = errorInfo;
	}
	
}
