/*
 * Form-bound command carrying the id of a stored selection of registrations to delete.
 */
package com.samsung.dpd.sirius.trouble.mvc;

public class DeleteNotificationRegistrationCMD {
	private String selectionId;

	public String getSelectionId() {
		return selectionId;
	}

	public void setSelectionId( String selectionId ) {
		this.selectionId = selectionId;
	}
}
