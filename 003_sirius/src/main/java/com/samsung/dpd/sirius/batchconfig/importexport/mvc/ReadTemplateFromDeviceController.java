/*
 * Reads the current settings of one device and saves them as a named batch-configuration template.
 * The request handler looks up the device and calls createTemplate, which returns at most one
 * TemplateItem per non-hidden property. The handler then rejects an empty result, or a taken name
 * unless overwrite is set, and saves the items. createTemplate reads plain properties in one batch
 * through SopapiDecoder. CSV tables are fetched one property at a time with firmware or configured
 * fallback credentials, SNMP tables become JSON rows built from bean properties, and the address
 * book is downloaded as CSV and converted to JSON. Collaborators arrive through setters and must
 * be set before a request is handled.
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
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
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
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;

public class ReadTemplateFromDeviceController extends ErrorHandlingCommandController {
    /**
     * Per-property read and parse failures are logged here at WARNING, so one bad table leaves
     * that property out of the template instead of aborting the whole read.
     */
    Logger logger = Logger.getLogger(ReadTemplateFromDeviceController.class.getName());
    private ConfigurationProvider configurationProvider;

    /**
     * Request attribute that must hold a map of localized messages before the handler runs,
     * because each error path in the handler calls get on it to build the exception text.
     */
    private final static String I18N_MESSAGES_REQUEST_ATTRIBUTE = "i18nMessages";
    private DeviceRepository deviceRepository;
    private DeviceManager deviceManager;
    private BatchConfigurationTemplateRepository templateRepository;
    /**
     * Supplies the fallback EWS login and password used when a device has no firmware credentials
     * of its own.
     */
    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    /**
     * Every item carries templateName. Device-level failures become severe
     * CommandHandlingExceptions, while reflection failures from reading SNMP beans are rethrown
     * wrapped in RuntimeException.
     */
    public List<TemplateItem> createTemplate(String templateName, Device device) throws InterruptedException,
            SopapiDecoder.DeviceInaccessibleException {
        List<TemplateItem> result = new ArrayList<TemplateItem>();
        // Collects every property from every section of every category except those whose view
        // type is "hidden", in provider order. This single list drives both the batch read and the
        // per-property loop below, and each property must have a non-null view.
        List<BatchConfigProperty> properties = new ArrayList<BatchConfigProperty>();

        for (BatchConfigCategory category : getConfigurationProvider().getCategories()) {
            for (BatchConfigSection section : category.getSections()) {

                for (BatchConfigProperty property : section.getProperties()) {

                    boolean isNotHiddenType = !"hidden".equals(property.getView().getType());
                    if (isNotHiddenType) {
                        properties.add(property);
                    }

                }

            }
        }

        try {
            // One batch read keyed by property id. Only the final branch looks results up here;
            // csv and snmp_csv properties are fetched separately inside the loop.
            Map<String, SopapiDecoder.GetResult> results = new SopapiDecoder(deviceManager.getDeviceSession(), device.getDeviceLocator()).getMappedProperties(properties);
            for (BatchConfigProperty property : properties) {

                // Dispatch on the mapping type: "csv" tables over a device session, "snmp_csv"
                // tables from an SNMP attribute, anything else from the batch results.
                if ("csv".equals(property.getSopapiMapping().getType())) {

                    try {
                        String convertedValueToJson;
                        // The address book is fetched through getAddressBook. Its item stores the
                        // marker text CORE_DC_CSV_TABLE_REWRITTEN as the value text and the table
                        // JSON as the item value. EWS_CONFIG_SEND_FILE is skipped entirely.
                        if (property.getSopapiMapping().getPropertyName().equals("ADDRESS_BOOK2")) {
                            convertedValueToJson = getAddressBook(deviceManager, device);
                            BatchConfigTaskProperty batchConfigTaskProperty = new BatchConfigTaskProperty(property);
                            batchConfigTaskProperty.setValueText("CORE_DC_CSV_TABLE_REWRITTEN");
                            result.add(new TemplateItem(templateName, batchConfigTaskProperty, convertedValueToJson));
                        } else if (property.getSopapiMapping().getPropertyName().equals("EWS_CONFIG_SEND_FILE"))
                            continue;
                        else {
                            // If either credential is missing, both are replaced by the configured
                            // account and password. A device with a login but a null password
                            // therefore uses both defaults.
                            String login = device.getFwLogin();
                            String password = device.getFwPassword();
                            if(login==null || password ==null){
                                login=propertiesRepository.getProperty("connection.ews.account");
                                password=propertiesRepository.getProperty("connection.ews.password");
                            }
                            // The locator must be a DeviceLocatorNetwork. A ClassCastException
                            // here is not among the caught exceptions.
                            DeviceLocatorNetwork deviceLocatorNetwork = (DeviceLocatorNetwork) device.getDeviceLocator();
                            // The mapping's property name must equal a CsvConfigurationType
                            // constant. Otherwise valueOf throws IllegalArgumentException, which
                            // escapes the per-property catch. A null or blank download leaves the
                            // property out.
                            String value = deviceManager.getDeviceSession().createCsvConfigurationTransaction(deviceLocatorNetwork, CsvConfigurationType.valueOf(property.getSopapiMapping().getPropertyName()), login, password).receiveConfiguration();
                            if (value == null || value.trim().isEmpty()) {
                                continue;
                            }

                            // Parses the downloaded CSV text against this property's table
                            // definition so it can be returned as JSON.
                            final TemporaryTableCsvUploader temporaryTableCsvUploader = new TemporaryTableCsvUploader(
                                    property,
                                    new ByteArrayInputStream(value.getBytes()),
                                    (long) value.length());
                            temporaryTableCsvUploader.upload();
                            convertedValueToJson = temporaryTableCsvUploader.getDataAsJson();

                            // Null, blank or "[]" JSON means the table had no rows, and such
                            // tables are not stored in the template.
                            if ((convertedValueToJson == null)
                                    || (convertedValueToJson.trim()).isEmpty()
                                    || "[]".equals(convertedValueToJson.trim())) {
                                continue;
                            }

                            BatchConfigTaskProperty batchConfigTaskProperty = new BatchConfigTaskProperty(property);
                            batchConfigTaskProperty.setValueText("CORE_DC_CSV_TABLE_REWRITTEN");
                            result.add(new TemplateItem(templateName, batchConfigTaskProperty, convertedValueToJson));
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

                } else if ("snmp_csv".equals(property.getSopapiMapping().getType())) {
                    // The attribute value is expected to be an ArrayList of beans. Each bean
                    // becomes one row, with columns in table-item order, read by using each header
                    // as a bean property name. The "password" column is always blank and null
                    // values become "". For example, two beans with name values a and b under
                    // headers [name, password] give [["a",""],["b",""]].
                    ArrayList<Object> list = (ArrayList<Object>) deviceManager.getDeviceSession().getAttribute(device.getDeviceLocator(), property.getSopapiMapping().getPropertyName()).getValue();

                    // A null list adds no item for this property.
                    if (list != null) {
                        JSONArray json = new JSONArray();

                        for (Object e : list) {
                            JSONArray row = new JSONArray();
                            for (BatchConfigTableItem field : property.getTableItems()) {
                                final String propertyValue;
                                if ("password".equals(field.getHeader())) {
                                    propertyValue = "";
                                } else {
                                    propertyValue = BeanUtils.getSimpleProperty(e, field.getHeader());
                                }
                                row.add(propertyValue == null ? "" : propertyValue);
                            }
                            json.add(row);
                        }

                        BatchConfigTaskProperty batchConfigTaskProperty = new BatchConfigTaskProperty(property);
                        batchConfigTaskProperty.setValueText("CORE_DC_CSV_TABLE_REWRITTEN");
                        result.add(new TemplateItem(templateName, batchConfigTaskProperty, json.toString()));
                    }

                } else {

                    try {

                        // A property absent from the batch results, or read with a null value, is
                        // skipped. Otherwise the value's toString is used both as the value text
                        // and as the item value.
                        SopapiDecoder.GetResult mappedProperty = (SopapiDecoder.GetResult) results.get(property.getId());

                        if (mappedProperty == null) {
                            continue;
                        }

                        Object propertyValue = mappedProperty.getValue();

                        if (propertyValue == null) {
                            continue;
                        }

                        BatchConfigTaskProperty batchConfigTaskProperty = new BatchConfigTaskProperty(property);
                        batchConfigTaskProperty.setValueText(propertyValue.toString());
                        result.add(new TemplateItem(templateName, batchConfigTaskProperty, propertyValue.toString()));
                    } catch (SopapiDecoder.ValueCorruptedException e) {
                        logger.warning("Value corrupted: DeviceId:" + device.getId() + " propertyId:" + e.getBatchConfigProperty().getId());
                    }
                }

            }
            return result;
        } catch (SopapiDecoder.DeviceInaccessibleException e) {
            throw CommandHandlingException.createSevereException(
                    12002, I18NKeys.CORE_DC_DEVICE_INACCESSIBLE.name());
        } catch (ConnectException e) {
            throw CommandHandlingException.createSevereException(12011,
                    I18NKeys.CORE_DC_ERR_CONNECTION_ERROR.name());
        } catch (AuthenticationException e) {
            throw CommandHandlingException.createSevereException(12015,
                    I18NKeys.CORE_DC_AUTHENTICATION_ERROR.name());
        } catch (InvocationTargetException e) {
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

    /**
     * Steps run in order: find the device by id (12002 if absent), read the template from it,
     * reject an empty result (12006), then check the name unless overwrite is set (12003), and
     * finally save. The device is therefore queried before a duplicate name is reported.
     */
    @Override
    protected void doInErrorHandlerWithStandardResult(HttpServletRequest request, HttpServletResponse response,
                                                      Object commandObject, BindException e) throws Exception {
        ReadTemplateFromDeviceCommand command = (ReadTemplateFromDeviceCommand) commandObject;
        Map<String, String> i18nMessages = (Map<String, String>) request.getAttribute(I18N_MESSAGES_REQUEST_ATTRIBUTE);
        Long deviceId = command.getDeviceId();
        Device device = getDeviceRepository().getDevice(deviceId);

        if (device == null) {
            throw CommandHandlingException.createSevereException(12002,
                    i18nMessages.get(I18NKeys.CORE_DC_ERR_DEVICE_INACCESSIBLE.name()));
        }

        List<TemplateItem> templateItems = createTemplate(command.getTemplateName(), device);

        if (templateItems.isEmpty()) {
            throw CommandHandlingException.createSevereException(12006,
                    i18nMessages.get(I18NKeys.CORE_DC_ERR_TEMPLATE_CONFIG_UNDEFINED.name()));
        }

        // With overwrite set, the uniqueness check is skipped and the items are saved under the
        // given name.
        if (!command.isOverwrite()) {
            if (!templateRepository.isTemplateNameUnique(command.getTemplateName())) {
                throw CommandHandlingException.createSevereException(12003,
                        i18nMessages.get(I18NKeys.CORE_DC_ERR_NO_UNIQUE_TEMPLATENAME.name()));
            }
        }

        templateRepository.saveBatchConfigurationTemplate(command.getTemplateName(), templateItems);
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
     * Downloads the device's address book as CSV over EWS and returns it converted to JSON. It
     * uses the "ews" attribute of the session and the same credential fallback as the CSV tables.
     * Connection, authentication and transaction failures become AddressBookExceptions, which
     * createTemplate logs before skipping the property.
     */
    private String getAddressBook(final DeviceManager deviceManager,
                                  final Device device)
            throws AddressBookException {
        final DeviceSession deviceSession = deviceManager.getDeviceSession();
        final DeviceLocatorNetwork deviceLocatorNetwork = (DeviceLocatorNetwork) device.getDeviceLocator();
        // The value of this attribute is cast to Ews below, so the session must return an Ews
        // object for "ews".
        final Attribute attribute = deviceSession.getAttribute(deviceLocatorNetwork, "ews");

        final String addressBook;
        try {
            String login=device.getFwLogin();
            String password = device.getFwPassword();
            if(login==null || password ==null){
                login=propertiesRepository.getProperty("connection.ews.account");
                password=propertiesRepository.getProperty("connection.ews.password");
            }
            AddressBookTransaction transaction = new AddressBookTransaction(deviceLocatorNetwork.getHostName(), (Ews) attribute.getValue(), login, password);
            addressBook = transaction.downloadAddressBook();
        } catch (ConnectException e) {
            throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_CONNECTEXCEPTION.name());
        } catch (AuthenticationException e) {
            throw new AddressBookException(I18NKeys.CORE_DC_ERR_AB_SNMP_AUTHEXCEPTION.name());
        } catch (TransactionException e) {
            throw new AddressBookException(e.getMessage());
        }

        // A response carrying an "Invalid Request" HTML title is treated as the device having no
        // address book.
        if (addressBook.contains("<TITLE>Invalid Request</TITLE>")) {
            throw new AddressBookException("Not found Address Book 2");
        }

        // The CSV reader parses the download and the JSON writer serialises the result into the
        // StringWriter.
        final AddressBookReader reader = new AddressBookCsvReader(addressBook);
        final StringWriter result = new StringWriter();
        final AddressBookWriter writer = new AddressBookJsonWriter(result);

        // Both reader and writer are closed in finally, so they are released even when parsing or
        // writing throws.
        try {
            reader.read();
            writer.write(reader.getAddressBook());
        } finally {
            reader.close();
            writer.close();
        }

        return result.toString();
    }
}
