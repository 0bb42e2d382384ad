/*
 * Creates or updates a trouble-alert registration from a submitted command, then brings its
 * notification records and reminders in line with that command. The name is checked for uniqueness
 * first. On update, the old trouble and device links are cleared, and new links are built from a
 * comma-terminated trouble string and from the device ids held in a stored selection. After the
 * registration is saved, stored notifications are deleted, updated or created to match a JSON
 * array. Each open trouble on the selected devices then gets a reminder. The repository comes from
 * the trouble manager, so setTroubleManager must run before any request is handled.
 */
package com.samsung.dpd.sirius.trouble.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.trouble.TroubleInstance;
import com.samsung.dpd.sirius.trouble.TroubleManager;
import com.samsung.dpd.sirius.trouble.TroubleRegistration;
import com.samsung.dpd.sirius.trouble.TroubleRegistrationDevices;
import com.samsung.dpd.sirius.trouble.TroubleRegistrationTroubles;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.samsung.dpd.sirius.trouble.notification.TroubleRegistrationNotification;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class DataNotificationRegistrationController extends ErrorHandlingCommandController {
	private static final Logger log = Logger.getLogger( DataNotificationRegistrationController.class.getName() );
	private TroubleRepository troubleRepository;
	private SelectionManager selectionManager;
	private TroubleManager troubleManager;

	@Required
	public void setTroubleManager( TroubleManager troubleManager ) {
		this.troubleManager = troubleManager;
		// The repository has no setter of its own and is taken from the manager here, so both
		// fields are set together.
		this.troubleRepository = troubleManager.getTroubleRepository();
	}

	@Required
	public void setSelectionManager( SelectionManager selectionManager ) {
		this.selectionManager = selectionManager;
	}

	@Override
	protected void doInErrorHandlerWithStandardResult( HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
		DataNotificationRegistrationCMD dataRegistrationCMD = (DataNotificationRegistrationCMD) o;
		// The locale must already be stored under this request attribute, because a null here
		// makes the toString call further down throw.
		Locale currentLocale = (Locale) httpServletRequest.getAttribute("detectedLocale");
		//CHECK UNIQUE
		List troubleRegistrations = troubleRepository.getTroubleRegistrations( dataRegistrationCMD.getRegistrationName() );
		// A name passes when no registration has it, or when this is an edit (regID > 0) and the
		// only registration with that name is this one. For example, editing id 7 with one match
		// whose id is 7 passes, while one match with id 9 throws the warning.
		if ( troubleRegistrations != null && !(troubleRegistrations.isEmpty()) && !( dataRegistrationCMD.getRegID() > 0 && troubleRegistrations.size() == 1 && ((TroubleRegistration) troubleRegistrations.get(0)).getId() == dataRegistrationCMD.getRegID() ) ) {
			throw new CommandHandlingException( CommandHandlingException.SeverityLevel.WARNING,
				18001L,
				I18NKeys.CORE_SETTINGS_TROUBLE_ALERT_TEMPLATE_ALREADY_EXISTS, new Object[] {dataRegistrationCMD.getRegistrationName()});
		}
		TroubleRegistration troubleRegistration = new TroubleRegistration();

		// An edit deletes the existing trouble and device links so the sets built below replace
		// them rather than add to them, and the creation date is only set for new registrations.
		if( dataRegistrationCMD.getRegID() > 0 ){
			troubleRegistration.setId( dataRegistrationCMD.getRegID() );
			//DELETE ALL
			troubleRepository.deleteTroublesRegistrationTroubles( dataRegistrationCMD.getRegID() );
			troubleRepository.deleteTroublesRegistrationDevices( dataRegistrationCMD.getRegID() );
		}
		else{
			troubleRegistration.setRegDate( new Date() );
		}

		troubleRegistration.setRegName( dataRegistrationCMD.getRegistrationName() );
		troubleRegistration.setRegLocale(currentLocale.toString());

		// Entries have the form "troubleId," or "troubleId!level,"
		String tmp = dataRegistrationCMD.getTroubles();
		Set troubleRegistrationTroublesSet = new HashSet();
		int i = 0;
		int j = 0;
		int troublesId = 0;
		int level = -1;
		// An empty string leaves the troubles unset, and a null string would throw here.
		if ( tmp.length() > 0 ) {
			// Each entry runs up to the next comma, so text after the last comma is ignored. For
			// example, "12,5!3," gives trouble 12 with level -1 and trouble 5 with level 3.
			// Non-numeric parts throw NumberFormatException.
			for ( i = tmp.indexOf( "," , j); i >= 0; i = tmp.indexOf( "," , j) ) {
				level = -1;
				String tmpTrl = tmp.substring( j, i );
				int indV1 = tmpTrl.indexOf("!");
				// The check is > 0 rather than >= 0, so an entry starting with "!" takes the else
				// branch and fails to parse.
				if (indV1 > 0){
					troublesId = Integer.valueOf(tmpTrl.substring( 0, indV1 ));
					level = Integer.valueOf(tmpTrl.substring(indV1+1));
				}
				else{
					troublesId = Integer.valueOf(tmpTrl);
				}
				TroubleRegistrationTroubles troubleRegistrationTroubles = new TroubleRegistrationTroubles();
				troubleRegistrationTroubles.setTroubleID( troublesId );
				troubleRegistrationTroubles.setRegID( troubleRegistration );
				troubleRegistrationTroubles.setLevel(level);

				troubleRegistrationTroublesSet.add( troubleRegistrationTroubles );
				j = i + 1;
			}
			troubleRegistration.setTroubles( troubleRegistrationTroublesSet );
		}

		Set trRegDevices = new HashSet();
		String tmpSelectionId = dataRegistrationCMD.getSelection();
		if(tmpSelectionId != null){
			// The double cast turns the raw id set into Set<Long>, and an element that is not a
			// Long throws ClassCastException during the loop.
			for(Long tmpDevice : (Set<Long>) (Set) selectionManager.getSelection( tmpSelectionId ).getSelectedIds()){
				TroubleRegistrationDevices troubleRegistrationDevices = new TroubleRegistrationDevices();
				troubleRegistrationDevices.setDeviceID(tmpDevice);
				troubleRegistrationDevices.setRegID(troubleRegistration);
				trRegDevices.add(troubleRegistrationDevices);
			}
			// Devices are attached only when the selection held at least one id.
			if(trRegDevices.size() > 0){
				troubleRegistration.setDevices( trRegDevices );
			}
		}

		troubleRepository.saveObject(troubleRegistration);

		//ALERTS
		if(troubleRegistration.getId() > 0){
			// Each array element must be an object with notificationType, notificationData,
			// notificationRemindPeriod, notificationRemindNumber and notificationSend, since the
			// json-lib getters throw when a key is missing.
			JSONArray notifications = (JSONArray) JSONSerializer.toJSON( dataRegistrationCMD.getNotifications() );

			List alerts = troubleRepository.getTroubleRegistrationNotificationData( troubleRegistration.getId() );

			//Delete stored alerts whose type is missing from the JSON alerts
			if(!alerts.isEmpty()){
				// Stored notifications are matched to the JSON by type alone. Deleted entries stay
				// in the list, but because their type is absent from the JSON, the loop below
				// never matches them.
				for(Object alert : alerts){
					TroubleRegistrationNotification dbTrRegNot = (TroubleRegistrationNotification) alert;
					String dbTrRegNotNotificationType = dbTrRegNot.getNotificationType();
					boolean notInJSON = true;
					for(Iterator iterator = notifications.iterator(); iterator.hasNext(); ){
						JSONObject object = (JSONObject) iterator.next();
						if(object.getString("notificationType").equals(dbTrRegNotNotificationType)){
							notInJSON = false;
							break;
						}
					}
					if(notInJSON){
						troubleRepository.delObject(dbTrRegNot);
					}
				}
			}

			for(Iterator iterator = notifications.iterator(); iterator.hasNext(); ){
				JSONObject jsonAlert = (JSONObject) iterator.next();
				String jsonAlertNotificationType = jsonAlert.getString("notificationType");
				String jsonAlertNotificationData = jsonAlert.getString("notificationData");

				// A stored notification of the same type is reused and updated, and otherwise a
				// new one is made. The reset to null inside the loop makes a full pass without a
				// match end as null.
				TroubleRegistrationNotification dbTrRegNot = null;
				for(Object alert : alerts){
					dbTrRegNot = (TroubleRegistrationNotification) alert;
					String dbTrRegNotNotificationType = dbTrRegNot.getNotificationType();
					if(dbTrRegNotNotificationType.equals(jsonAlertNotificationType)){
						break;
					}
					dbTrRegNot = null;
				}
				if(dbTrRegNot == null){
					dbTrRegNot = new TroubleRegistrationNotification();
				}
				dbTrRegNot.setNotificationType( jsonAlertNotificationType );
				dbTrRegNot.setRegistrationId( troubleRegistration.getId() );
				dbTrRegNot.setNotificationData( jsonAlertNotificationData );
				dbTrRegNot.setNotificationRemindPeriod(jsonAlert.getString("notificationRemindPeriod"));
				dbTrRegNot.setNotificationRemindNum(jsonAlert.getInt("notificationRemindNumber"));
				dbTrRegNot.setNotificationSend(jsonAlert.getBoolean("notificationSend"));

				troubleRepository.saveObject(dbTrRegNot);
			}


			//ALERTS/REMINDERS
			if(tmpSelectionId != null){
				int troubleInstanceId;
				int troubleTypeId;
				long deviceId;

				// The selection is read again here. For each selected device, every open trouble
				// instance gets a reminder, and the trigger runs once after all of them are
				// registered.
				for(Long tmpDevice : (Set<Long>) (Set) selectionManager.getSelection( tmpSelectionId ).getSelectedIds()){
					for(TroubleInstance troubleInstance : troubleRepository.getTroubleHistoryOpen(tmpDevice, null)){
						troubleInstanceId = troubleInstance.getId();
						troubleTypeId = troubleInstance.getTrouble().getId();
						deviceId = tmpDevice;
						troubleManager.registerTroubleReminder(troubleInstanceId, deviceId, troubleTypeId);
					}
				}
				troubleManager.runRemindTrigger();
			}
		}
	}
}
