/*
 * Deletes each trouble registration whose id is held in a stored selection and answers with a JSON
 * view flagged as successful.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundErrorHandlingCommandController;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class DeleteNotificationRegistrationController extends SelectionNotFoundErrorHandlingCommandController {
	private TroubleRepository troubleRepository;
	private SelectionManager selectionManager;

	@Required
	public void setSelectionManager( SelectionManager selectionManager ) {
		this.selectionManager = selectionManager;
	}

	@Required
	public void setTroubleRepository( TroubleRepository troubleRepository ) {
		this.troubleRepository = troubleRepository;
	}

	@Override
	protected ModelAndView doInSelectionNotFoundErrorHandler( HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
		DeleteNotificationRegistrationCMD deleteNotificationRegistrationCMD = (DeleteNotificationRegistrationCMD) o;
		ModelAndView modelAndView = new ModelAndView(new BaseJsonView());

		// With no selection id nothing is deleted, but the response still reports success.
		if(deleteNotificationRegistrationCMD.getSelectionId() != null){
			// Each selected id is narrowed from Long to int, so ids outside the int range wrap to
			// a different value.
			for(Long trouble : (Set<Long>) (Set) selectionManager.getSelection( deleteNotificationRegistrationCMD.getSelectionId() ).getSelectedIds()){
				troubleRepository.deleteTroublesRegistration(trouble.intValue());
			}
		}
		// The flag is the string "true", not a boolean, and it is added on every path that returns
		// normally.
		modelAndView.addObject("success", "true");
		return modelAndView;
	}
}
