/*
 * Reads a device's current configuration and saves it as a named batch configuration template.
 * doInErrorHandlerWithStandardResult resolves the device, calls createTemplate, requires a
 * non-empty result and a unique name unless overwrite is set, then saves. createTemplate gathers
 * every non-hidden property from the configuration provider and fills each by one of three routes
 * chosen by its mapping type: CSV or address book transactions, an SNMP table attribute turned
 * into JSON rows, or a batch read through SopapiDecoder. Properties that cannot be read are logged
 * and skipped; device-wide failures abort the read.
 */
package com.samsung.dpd.sirius.batchconfig.importexport.mvc;

import atg.taglib.json.util.JSONArray;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.batchconfig.SopapiDecoder;
import com.samsung.dpd.sirius.batchconfig.TemporaryTableCsvUploader;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigCategory;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigSection;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTableItem;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigVerificationException;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.importexport.BatchConfigurationTemplateRepository;
import com.samsung.dpd.sirius.batchconfig.importexport.TemplateItem;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookException;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookReader;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookTransaction;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.AddressBookWriter;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.csv.AddressBookCsvReader;
import com.samsung.dpd.sirius.batchconfig.mvc.addressbook.json.AddressBookJsonWriter;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sopapi.attributes.Ews;
import com.samsung.dpd.sopapi.device.Attribute;
import com.samsung.dpd.sopapi.device.DeviceLocatorNetwork;
import com.samsung.dpd.sopapi.device.DeviceSession;
import com.samsung.dpd.sopapi.http.CsvConfigurationType;
import com.samsung.dpd.sopapi.http.TransactionException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.sasl.AuthenticationException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.validation.BindException;

public class ReadTemplateFromDeviceController extends ErrorHandlingCommandController {

    Logger logger = Logger.getLogger(ReadTemplateFromDeviceController.class.getName());
    private ConfigurationProvider configurationProvider;
    /**
     * Request attribute key for the map of translated messages used in error texts; the map is
     * read without a null check, so it must already be on the request.
     */
    private static final String I18N_MESSAGES_REQUEST_ATTRIBUTE = "i18nMessages";

    private DeviceRepository deviceRepository;
    private DeviceManager deviceManager;

    private BatchConfigurationTemplateRepository templateRepository;

    /**
     * @param templateName name of the template the items belong to
     * @param device device whose configuration is read
     * @return template items built from the device's configuration
     * @throws SopapiDecoder.DeviceInaccessibleException
     */
    public List<TemplateItem> createTemplate(String templateName, Device device)
            throws InterruptedException, SopapiDecoder.DeviceInaccessibleException {

        List<TemplateItem> returnedList = new ArrayList<TemplateItem>();
        List<BatchConfigProperty> batchConfigurationProperties = new ArrayList<BatchConfigProperty>();
        List<BatchConfigCategory> categories = getConfigurationProvider().getCategories();
        for (BatchConfigCategory category : categories) {
            for (Object section : category.getSections()) {
                for (BatchConfigProperty property : ((BatchConfigSection) section).getProperties()) {
                    // Only properties whose view type is "hidden" are left out; all other
                    // properties are read from the device, whatever their mapping type.
                    boolean shouldBeImported = !"hidden".equals(property.getView().getType());
                    if (shouldBeImported) {
                        batchConfigurationProperties.add(property);
                    }
                }
            }
        }
        try {
            // All collected properties go to the decoder in one call. Only the plain branch below
            // uses the resulting map, which is keyed by property id.
            Map<Long, SopapiDecoder.GetResult> mappedProperties =
                    new SopapiDecoder(deviceManager.getDeviceSession(), device.getDeviceLocator()).
                    getMappedProperties(batchConfigurationProperties);
            Attribute attr;
            for (BatchConfigProperty batchConfigurationProperty : batchConfigurationProperties) {

                // For the csv mapping, the address book is fetched through its own transaction,
                // and every other table is fetched through a CSV configuration transaction named
                // by the property name.
                if ("csv".equals(batchConfigurationProperty.getSopapiMapping().getType())) {
                    try {
                        String configurationAsCsvString;
                        // getAddressBook already returns JSON, so ADDRESS_BOOK2 is stored directly
                        // and continue skips the CSV upload below; even an empty address book
                        // still yields an item.
                        if (batchConfigurationProperty.getSopapiMapping().getPropertyName().equals("ADDRESS_BOOK2")) {
                            configurationAsCsvString = getAddressBook(deviceManager, device);
                            BatchConfigTaskProperty prop = new BatchConfigTaskProperty(batchConfigurationProperty);
                            // The value text is the same fixed marker in all three table routes,
                            // while the table data itself goes in as the TemplateItem's third
                            // argument.
                            prop.setValueText("CORE_DC_CSV_TABLE_REWRITTEN");
                            returnedList.add(new TemplateItem(templateName, prop, configurationAsCsvString));

                            continue;
                        } else {
                            DeviceLocatorNetwork deviceLocatorNetwork = (DeviceLocatorNetwork) device.getDeviceLocator();
                            // The property name must match a CsvConfigurationType constant
                            // exactly; otherwise valueOf throws IllegalArgumentException, which is
                            // not one of the exceptions caught below.
                            CsvConfigurationType cct = CsvConfigurationType.valueOf(batchConfigurationProperty.getSopapiMapping().getPropertyName());
                            configurationAsCsvString = deviceManager.getDeviceSession().createCsvConfigurationTransaction(deviceLocatorNetwork, cct, device.getFwLogin(), device.getFwPassword()).receiveConfiguration();
                        }
                        // A null or blank CSV string means the device returned nothing for this
                        // table, so no item is added.
                        if ((configurationAsCsvString != null) && (!configurationAsCsvString.trim().isEmpty())) {
                            // getBytes encodes with the platform default charset, and the length
                            // passed on is the string's character count.
                            InputStream is = new ByteArrayInputStream(configurationAsCsvString.getBytes());
                            TemporaryTableCsvUploader tableCsvUploader =
                                    new TemporaryTableCsvUploader(batchConfigurationProperty, is, (long) configurationAsCsvString.length());
                            // upload parses the CSV against the property's table definition, and
                            // it must run before getDataAsJson can return the data.
                            tableCsvUploader.upload();
                            String json = tableCsvUploader.getDataAsJson();
                            // A JSON result of "[]" (after trimming) counts as no data, so only
                            // tables with at least one row become template items.
                            if ((json != null) && (!json.trim().isEmpty()) && (!"[]".equals(json.trim()))) {
                                BatchConfigTaskProperty prop = new BatchConfigTaskProperty(batchConfigurationProperty);
                                prop.setValueText("CORE_DC_CSV_TABLE_REWRITTEN");
                                returnedList.add(new TemplateItem(templateName, prop, json));
                            }
                        }
                    } catch (TransactionException e) {
                        logger.log(Level.WARNING, "Couldn't read property", e);
                    } catch (IOException e) {
                        logger.log(Level.WARNING, "Couldn't parse property value", e);
                    } catch (BatchConfigVerificationException e) {
                        logger.log(Level.WARNING, "Couldn't parse property value", e);
                    } catch (AddressBookException e) {
                        logger.log(Level.WARNING, "Couldn't read property", e);
                    }

                } else if ("snmp_csv".equals(batchConfigurationProperty.getSopapiMapping().getType())) {
                    // table rows are read as beans and converted to a JSON array of rows
                    attr = deviceManager.getDeviceSession().getAttribute(device.getDeviceLocator(), batchConfigurationProperty.getSopapiMapping().getPropertyName());
                    // The attribute value is cast to a list of row beans, and each bean becomes
                    // one JSON array of cell strings in the order of the property's table items.
                    // For example, headers "name" and "password" with two rows named "a" and "b"
                    // give [["a",""],["b",""]].
                    ArrayList value = (ArrayList) attr.getValue();
                    JSONArray csv = new JSONArray();
                    for (Object obj : value) {
                        JSONArray jsonArray = new JSONArray();
                        for (BatchConfigTableItem tableItem : batchConfigurationProperty.getTableItems()) {
                            String cellValue;
                            if (tableItem.getHeader().equals("password")) {
                                // passwords are not put into the template
                                cellValue = "";
                            } else {
                                // Reads the bean property named by the header through reflection;
                                // reflection failures propagate to the outer catch blocks and are
                                // rethrown as RuntimeException.
                                cellValue = BeanUtils.getSimpleProperty(obj, tableItem.getHeader());
                            }
                            // A null cell becomes an empty string, so every row array keeps
                            // exactly one entry per table item.
                            if (cellValue == null) {
                                cellValue = "";
                            }
                            jsonArray.add(cellValue);
                        }
                        csv.add(jsonArray);
                    }
                    String json = csv.toString();

                    // Unlike the csv route, an SNMP table with zero rows still yields an item
                    // holding an empty JSON array.
                    BatchConfigTaskProperty prop = new BatchConfigTaskProperty(batchConfigurationProperty);
                    prop.setValueText("CORE_DC_CSV_TABLE_REWRITTEN");
                    returnedList.add(new TemplateItem(templateName, prop, json));

                } else {
                    try {
                        // A property that is missing from the decoder's map, or whose value is
                        // null, is left out of the template.
                        SopapiDecoder.GetResult mappedProperty = mappedProperties.get(batchConfigurationProperty.getId());
                        if (mappedProperty != null) {
                            Object value = mappedProperty.getValue();

                            if (value != null) {
                                BatchConfigTaskProperty prop = new BatchConfigTaskProperty(batchConfigurationProperty);
                                // For plain values, the same toString text is used both as the
                                // task property's value text and as the item value.
                                prop.setValueText(value.toString());

                                returnedList.add(new TemplateItem(templateName, prop, value.toString()));
                            }
                        }
                    } catch (SopapiDecoder.ValueCorruptedException ex) {
                        // A corrupted value drops only this property; the warning records the
                        // device id and the property id.
                        logger.warning("Value corrupted: DeviceId:" + device.getId()
                                + " propertyId:" + ex.getBatchConfigProperty().getId());
                    }
                }
            }
            // Reached only after every property has been handled; the list may be empty, which the
            // caller treats as an error.
            return returnedList;


        } catch (SopapiDecoder.DeviceInaccessibleException e) {
            // Device-wide failures abort the whole read and become severe command errors with
            // fixed codes. These carry the I18N key name itself, whereas the caller's own errors
            // carry the translated text looked up from the request.
            throw CommandHandlingException.createSevereException(12002L, I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name());
        } catch (ConnectException e) {
            throw CommandHandlingException.createSevereException(12011L,
                    I18NKeys.CORE_DC_ERR_CONNECTION_ERROR.name());
        } catch (AuthenticationException e) {
            throw CommandHandlingException.createSevereException(12015L,
                    I18NKeys.CORE_DC_AUTHENTICATION_ERROR.name());
        } catch (InvocationTargetException e) {
            // Reflection errors raised by BeanUtils in the snmp_csv route are wrapped as unchecked
            // exceptions.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    public ConfigurationProvider getConfigurationProvider() {
        return configurationProvider;
    }

    public DeviceRepository getDeviceRepository() {
        return deviceRepository;
    }

    public BatchConfigurationTemplateRepository getTemplateRepository() {
        return templateRepository;
    }

    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response, Object commandObject, BindException errors) throws Exception {
        ReadTemplateFromDeviceCommand createTemplateCommand = (ReadTemplateFromDeviceCommand) commandObject;
        Map<String, String> i18nMessages = (Map<String, String>) request.getAttribute(I18N_MESSAGES_REQUEST_ATTRIBUTE);

        Device device = getDeviceRepository().getDevice(createTemplateCommand.getDeviceId());
        // A device that is not found is reported with the same code, 12002, as an inaccessible
        // device.
        if (device == null) {
            throw CommandHandlingException.createSevereException(12002L,
                    i18nMessages.get(I18NKeys.CORE_DC_ERR_DEVICE_INACCESSIBLE.name()));
        }
        // The full device read happens before the name check, so a duplicate name without
        // overwrite is reported only after the read has finished.
        List<TemplateItem> templateItems = createTemplate(createTemplateCommand.getTemplateName(), device);
        if (templateItems.isEmpty()) {
            throw CommandHandlingException.createSevereException(12006L,
                    i18nMessages.get(I18NKeys.CORE_DC_ERR_TEMPLATE_CONFIG_UNDEFINED.name()));
        }

        // When overwrite is set, the uniqueness check is skipped and the save goes ahead under the
        // existing name.
        if (!createTemplateCommand.isOverwrite() && !templateRepository.isTemplateNameUnique(createTemplateCommand.getTemplateName())) {
            throw CommandHandlingException.createSevereException(12003L,
                    i18nMessages.get(I18NKeys.CORE_DC_ERR_NO_UNIQUE_TEMPLATENAME.name()));
        }

        templateRepository.saveBatchConfigurationTemplate(createTemplateCommand.getTemplateName(), templateItems);

    }

    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void setTemplateRepository(BatchConfigurationTemplateRepository templateRepository) {
        this.templateRepository = templateRepository;
    }

    /**
     * Downloads the address book through the device's web interface, using the "ews" attribute and
     * the firmware login, and converts the CSV reply to JSON with an AddressBookCsvReader and an
     * AddressBookJsonWriter. Connection, authentication and transaction failures are rethrown as
     * AddressBookException, so the caller logs the error and skips only this property.
     */
    private String getAddressBook(DeviceManager deviceManager, Device device) throws AddressBookException {
        DeviceSession deviceSession = deviceManager.getDeviceSession();
        DeviceLocatorNetwork deviceLocatorNetwork = (DeviceLocatorNetwork) device.getDeviceLocator();
        Attribute attribute = deviceSession.getAttribute(deviceLocatorNetwork, "ews");

        try {

            String configAsCsv = new AddressBookTransaction(deviceLocatorNetwork.getHostName(), (Ews) attribute.getValue(),
                    device.getFwLogin(), device.getFwPassword()).downloadAddressBook();

            // A reply containing an HTML "Invalid Request" title is treated as the address book
            // being unavailable.
            if (configAsCsv.contains("<TITLE>Invalid Request</TITLE>")) {
                throw new AddressBookException("Not found Address Book 2");
            }

            AddressBookReader addressBookReader = new AddressBookCsvReader(configAsCsv);
            StringWriter stringWriter = new StringWriter();
            AddressBookWriter addressBookWriter = new AddressBookJsonWriter(stringWriter);
            // The reader and writer are closed in finally even if reading or writing fails, and
            // the StringWriter content is taken only after the writer is closed.
            try {
                addressBookReader.read();
                addressBookWriter.write(addressBookReader.getAddressBook());
            } finally {
                addressBookReader.close();
                addressBookWriter.close();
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
}
