/*
 * Builds the model for the batch configuration address book page. With a device id, it downloads
 * the device's address book as CSV and converts it to JSON. With no device id, it supplies the
 * JSON of an empty AddressBook. Missing devices and connection, authentication and transaction
 * failures all become AddressBookException, which the constructor catches to switch to the error
 * view. On success the model holds "addressBook" and "section".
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

public class AddressBookModelAndView extends ModelAndView {

    Logger logger = Logger.getLogger(AddressBookModelAndView.class.getName());

    /**
     * A null deviceId means no device is chosen, and the page gets an empty address book rather
     * than an error.
     */
    public AddressBookModelAndView(BatchConfigSection configSection, DeviceManager deviceManager,
                                   DeviceRepository deviceRepository, Long deviceId) {
        super("batchconfig/addressbook");

        String addressBookJson;
        if (deviceId != null) {
            Device device = deviceRepository.getDevice(deviceId);
            try {
                // The missing-device check sits inside the try so that it reaches the same catch,
                // log and error view as a failed download. The exception message is the name of an
                // I18N key.
                if (device == null) {
                    throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_DEVICENOTFOUND.name());
                }
                addressBookJson = getAddressBook(deviceManager, device);
            } catch (AddressBookException e) {
                logger.log(Level.WARNING, e.getMessage(), e);
                // setViewName replaces the view given to super. The early return leaves "error" as
                // the only model entry, so neither "addressBook" nor "section" is added.
                setViewName("batchconfig/error");
                addObject("error", e);
                return;
            }
        } else {
            addressBookJson = getEmptyAddressBook();
        }
        addObject("addressBook", addressBookJson);
        addObject("section", configSection);
    }

    private String getAddressBook(DeviceManager deviceManager, Device device) throws AddressBookException {
        DeviceSession deviceSession = deviceManager.getDeviceSession();
        // The locator is cast to DeviceLocatorNetwork because its host name is needed to open the
        // transaction.
        DeviceLocatorNetwork deviceLocator = (DeviceLocatorNetwork) device.getDeviceLocator();
        // The value of the "ews" attribute is cast to Ews and passed to the transaction together
        // with the device's firmware login and password.
        Attribute attribute = deviceSession.getAttribute(deviceLocator, "ews");

        try {
            String csvAddressBook = new AddressBookTransaction(deviceLocator.getHostName(),
                    (Ews) attribute.getValue(), device.getFwLogin(), device.getFwPassword()).downloadAddressBook();

            AddressBookReader reader = new AddressBookCsvReader(csvAddressBook);
            StringWriter sw = new StringWriter();
            AddressBookWriter json = new AddressBookJsonWriter(sw);


            // The finally block closes both reader and writer whether reading or writing fails.
            // The JSON string is taken only after both are closed.
            try {
                reader.read();
                json.write(reader.getAddressBook());
            } finally {
                reader.close();
                json.close();
            }
            return sw.toString();

        } catch (ConnectException e) {
            throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_CONNECTEXCEPTION.name());
        } catch (AuthenticationException e) {
            throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_SNMP_AUTHEXCEPTION.name());
        } catch (TransactionException e) {
            throw new AddressBookException(e.getMessage());
        }

    }

    /**
     * Uses the same JSON writer as the download path, so the view gets the same format whether or
     * not a device was chosen. The result is the JSON of a newly created AddressBook.
     */
    private String getEmptyAddressBook() {
        StringWriter sw = new StringWriter();
        AddressBookWriter json = new AddressBookJsonWriter(sw);

        try {
            json.write(new AddressBook());
        } catch (AddressBookException e) {
            // this exception should not occur
        } finally {
            json.close();
        }
        return sw.toString();
    }

}
