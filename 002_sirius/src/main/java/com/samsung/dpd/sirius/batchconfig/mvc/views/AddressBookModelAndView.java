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

/**
 * Construct AddressBookModelAndView object that passes the address book data to the JSP template
 * 
 */
public class AddressBookModelAndView extends ModelAndView {

    Logger logger = Logger.getLogger(AddressBookModelAndView.class.getName());

    /**
     * Renders the address book view, or the error view if the device is unknown or the download
     * fails. A null deviceId skips the device lookup and yields an empty address book instead.
     */
    public AddressBookModelAndView(BatchConfigSection sec, DeviceManager deviceManager, DeviceRepository repository, Long deviceId) {
        // Default view for AddressBookModelAndView object
        super("batchconfig/addressbook");
        String addrBook = null;
        // In case we know deviceId try to download the address book from the device and transform it to JSON format
        if (deviceId != null) {
            Device device = repository.getDevice(deviceId);
            try {
                if (device == null) {
                    // Thrown here so the catch below handles a missing device and a failed
                    // download the same way, with the same error view.
                    throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_DEVICENOTFOUND.name());
                } else {
                    addrBook = getAddressBook(deviceManager, device);
                }
            } catch (AddressBookException e) {
                logger.log(Level.WARNING, e.getMessage(), e);
                setViewName("batchconfig/error");
                addObject("error", e);
                // Returning early leaves addressBook, section and deviceId out of the model; the
                // error view receives only the exception.
                return;
            }
        } else {
            // In case we not know deviceId try to initialize AddrBook data with empty values
            addrBook = getEmptyAddressBook();
        }
        // Pass the address book to the view
        addObject("addressBook", addrBook);
        addObject("section", sec);
        addObject("deviceId", deviceId);
    }

    /**
     * Download the Address Book from the device as comma separated values and convert it to JSON;
     * 
     * @param deviceManager
     * @param device
     * @return the address book in JSON format
     * @throws AddressBookException
     */
    private String getAddressBook(DeviceManager deviceManager, Device device)
            throws AddressBookException {
        DeviceSession session = deviceManager.getDeviceSession();
        // Assumes a network locator; any other locator type fails this cast with
        // ClassCastException.
        DeviceLocatorNetwork dl = (DeviceLocatorNetwork) device.getDeviceLocator();
        Attribute ewsAttr = session.getAttribute(dl, "ews");
        String ret = null;
        // The device's stored firmware login and password are used for the download.
        try {
            AddressBookTransaction transaction = new AddressBookTransaction(dl.getHostName(),
                    (Ews) ewsAttr.getValue(), device.getFwLogin(), device.getFwPassword());
            String csvString = transaction.downloadAddressBook();
            AddressBookReader addrBookReader = new AddressBookCsvReader(csvString);
            StringWriter strw = new StringWriter();
            AddressBookWriter writer = new AddressBookJsonWriter(strw);
            // The reader and writer are closed even if parsing or JSON writing fails.
            try {
                addrBookReader.read();
                writer.write(addrBookReader.getAddressBook());
            } finally {
                addrBookReader.close();
                writer.close();
            }
            ret = strw.toString();
        } catch (ConnectException e) {
            throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_CONNECTEXCEPTION.name());
        } catch (AuthenticationException e) {
            throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_SNMP_AUTHEXCEPTION.name());
        } catch (TransactionException e) {
            throw new AddressBookException(e.getMessage());
        }
        return ret;
    }

    /**
     * Initialize all Address Book fields with empty values
     * 
     * @return the empty address book in JSON format
     */
    private String getEmptyAddressBook() {
        String adrBook = null;
        StringWriter strw = new StringWriter();
        AddressBookWriter abjw = new AddressBookJsonWriter(strw);
        try {
            AddressBook addrBook = new AddressBook();
            abjw.write(addrBook);
        } catch (AddressBookException e) {
        } finally {
            abjw.close();
        }
        adrBook = strw.toString();

        return adrBook;
    }
}
