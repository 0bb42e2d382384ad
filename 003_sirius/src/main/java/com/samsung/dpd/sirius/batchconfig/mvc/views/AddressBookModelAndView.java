/*
 * Builds the model for a device's address-book page. With a device id, it reads the device's "ews"
 * attribute, downloads the address book as CSV, parses it and turns it into JSON. Without a device
 * id, it turns an empty AddressBook into JSON. Any AddressBookException on the way, including an
 * unknown device id, switches the view to the error page with only the exception in the model.
 * propertiesRepository provides fallback credentials.
 */
package com.samsung.dpd.sirius.batchconfig.mvc.views;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigSection;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBook;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookException;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookReader;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookTransaction;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookWriter;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.csv.AddressBookCsvReader;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.json.AddressBookJsonWriter;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.device.Attribute;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.device.DeviceSession;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.StringWriter;
import java.net.ConnectException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;

import org.springframework.web.servlet.ModelAndView;

/**
 * address book view
 * 
 */
public class AddressBookModelAndView extends ModelAndView {

	PropertiesRepository propertiesRepository;
	
	Logger logger = Logger.getLogger(AddressBookModelAndView.class.getName());

	public AddressBookModelAndView(BatchConfigSection section, DeviceManager deviceManager, DeviceRepository deviceRepository, Long deviceId, PropertiesRepository propertiesRepository) {
		super("batchconfig/addressbook");

		// This must be assigned before getAddressBook runs, because the credential fallback reads
		// it.
		this.propertiesRepository = propertiesRepository;
		
		String addressBookJson = null;
		if (deviceId != null) {
			Device device = deviceRepository.getDevice(deviceId);
			
			
			try {
				// A missing device is thrown inside the try so that it takes the same error-view
				// path as download failures.
				if (device == null) {
					throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_DEVICENOTFOUND.name());
				}                    	
				addressBookJson = getAddressBook(deviceManager, device);
			} catch (AddressBookException ex) {
				logger.log(Level.WARNING, ex.getMessage(), ex);
				
				// The early return skips adding addressBook, section and deviceId, so the error
				// view sees only "error".
				this.setViewName("batchconfig/error");
				this.addObject("error", ex);
				return;
			}
		} else {
			addressBookJson = getEmptyAddressBook();
		}
		this.addObject("addressBook", addressBookJson);
		this.addObject("section", section);
		this.addObject("deviceId", deviceId);
		
	}

    private String getAddressBook(DeviceManager deviceManager, Device device) throws AddressBookException {
        
    	DeviceSession deviceSession = deviceManager.getDeviceSession();
        // Both the host name and the "ews" attribute used by the transaction come from this
        // network locator.
        DeviceLocatorNetwork deviceLocatorNetwork = (DeviceLocatorNetwork) device.getDeviceLocator();
        Attribute ewsAttribute = deviceSession.getAttribute(deviceLocatorNetwork, "ews");
        
        String login, password;
        // The catches below turn connection, authentication and transaction failures into
        // AddressBookException carrying either an I18N key name or the transaction message; the
        // constructor then shows that exception in the error view.
        try {
        	  login = device.getFwLogin();
              password = device.getFwPassword();

              // fall back to the globally configured EWS account
              if (login == null || password == null) {
                  // If either per-device value is null, both are replaced, so a device login is
                  // never paired with the global password.
                  login = propertiesRepository.getProperty("connection.ews.account");
                  password = propertiesRepository.getProperty("connection.ews.password");
              }

            AddressBookTransaction ab = new AddressBookTransaction(deviceLocatorNetwork.getHostName(), (Ews) ewsAttribute.getValue(), login, password);

            String csvWithAddressBook = ab.downloadAddressBook();
            AddressBookReader reader = new AddressBookCsvReader(csvWithAddressBook);
            
            StringWriter stringWriter = new StringWriter();
            AddressBookWriter writer = new AddressBookJsonWriter(stringWriter);
            // The finally closes the reader and writer even when parsing or writing throws. The
            // JSON is returned only after both succeed.
            try {
                reader.read();
                writer.write(reader.getAddressBook());
            } finally {
                reader.close();
                writer.close();
            }
                
            return stringWriter.toString();
        } catch (ConnectException e) {
            throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_CONNECTEXCEPTION.name());
        } catch (AuthenticationException e) {
            throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_SNMP_AUTHEXCEPTION.name());
        } catch (TransactionException e) {
            throw new AddressBookException(e.getMessage());
        }
        

    }

    /**
     * An AddressBookException from write is ignored. Whatever text the writer produced before it
     * is still returned.
     */
    private String getEmptyAddressBook() {
		StringWriter stringWriter = new StringWriter();
		AddressBookWriter writer = new AddressBookJsonWriter(stringWriter);
		try {
			writer.write(new AddressBook());
		} catch (AddressBookException e) {
		} finally {
			writer.close();
		}
		return stringWriter.toString();
	}

}
