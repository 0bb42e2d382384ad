/*
 * Answers a request for one configuration section. handle looks the section up by name, and
 * getModelAndView picks an address book, form, grid or send-file view by the section's view type,
 * passing the command's device id on. The nested UISection, UIProperty and UITableItem wrap a
 * configured section, property and table item, and delegate their descriptive getters to them.
 * UISection can read all of its properties from a device through SopapiDecoder into a result map.
 * Each UIProperty reads its own value from the map of its owning section.
 */
package com.samsung.dpd.sirius.batchconfig.mvc;

import com.samsung.dpd.sirius.batchconfig.SopapiDecoder;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigSection;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigSopapiMapping;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTableItem;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigTaskProperty;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigValue;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigView;
import com.samsung.dpd.sirius.batchconfig.configurationprovider.ConfigurationProvider;
import com.samsung.dpd.sirius.batchconfig.mvc.views.AddressBookModelAndView;
import com.samsung.dpd.sirius.batchconfig.mvc.views.FormModelAndView;
import com.samsung.dpd.sirius.batchconfig.mvc.views.GridModelAndView;
import com.samsung.dpd.sirius.batchconfig.mvc.views.SendFileModelAndView;
import com.samsung.dpd.sirius.batchconfig.mvc.views.UnknownModelAndView;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.device.Device;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.DeviceRepository;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.security.sasl.AuthenticationException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

/**
 * Provides the view for a single configuration section
 */
public class GetConfigurationItemController extends AbstractCommandController {

    /**
     * Only passed on to address book views.
     */
    PropertiesRepository propertiesRepository;

    @Required
    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    /**
     * Extends standard BatchConfigProperty with value fields read from the device.
     */
    public static class UIProperty extends BatchConfigTaskProperty {

        private static final long serialVersionUID = -8467834720530217938L;
        private UIProperty lineNumberProperty;
        private List<BatchConfigTableItem> tableItems;
        /**
         * parent supplies every configuration getter, while section supplies the device values at
         * read time.
         */
        private final BatchConfigProperty parent;
        private final UISection section;

        public UIProperty(BatchConfigProperty parent, UISection section) {
            super(parent);
            this.parent = parent;
            this.section = section;
        }

        /**
         * Requires the exact same class and then defers to the superclass check, so a UIProperty
         * never equals a plain BatchConfigTaskProperty; hashCode stays the superclass one to
         * match.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            if (!super.equals(obj)) {
                return false;
            }
            return true;
        }

        @Override
        public List<BatchConfigProperty> getDependencies() {
            return parent.getDependencies();
        }

        @Override
        public String getId() {
            return parent.getId();
        }
        
        public UIProperty getLineNumberProperty() {
            return lineNumberProperty;
        }

        @Override
        public BatchConfigSection getSection() {
            return parent.getSection();
        }

        @Override
        public BatchConfigSopapiMapping getSopapiMapping() {
            return parent.getSopapiMapping();
        }

        @Override
        public String getText() {
            return parent.getText();
        }

        /**
         * Looks up the property id in the owning section's result map and returns the decoded
         * value; returns null when no map was loaded or when reading the result fails with one of
         * the caught exceptions.
         */
        public Object getValue() {
            if (section.getResultMap() != null) {
                try {
                    Object value =  section.getResultMap().get(parent.getId()).getValue();
                    // For textarea views, carriage returns and line feeds become two-character
                    // escapes, so "a\nb" is returned as the four characters a, backslash, n, b.
                    if (getView().getType().equals("textarea") && value instanceof String) {
                        value = ((String)value).replaceAll("\r", "\\\\r").replaceAll("\n", "\\\\n");
                    }

                    return value;
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, because the exception is swallowed here and
                    // null is returned.
                    Thread.currentThread().interrupt();
                } catch (SopapiDecoder.ValueCorruptedException e) {
                } catch (SopapiDecoder.DeviceInaccessibleException e) {
                } catch (ConnectException e) {
                } catch (AuthenticationException e) {
                }
            }
            return null;
        }

        @Override
        public BatchConfigValue getValueType() {
            return parent.getValueType();
        }

        @Override
        public BatchConfigView getView() {
            return parent.getView();
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
        
        @Override
        public List<BatchConfigTableItem> getTableItems() {
            if(tableItems == null) {
                tableItems = new ArrayList<BatchConfigTableItem>();
                for(BatchConfigTableItem item : parent.getTableItems())
                    tableItems.add(new UITableItem(item));
            }
            return tableItems;
            
        }
        
        public void setLineNumberProperty(UIProperty lineNumberProperty) {
            this.lineNumberProperty = lineNumberProperty;
        }
    }

    /**
     * Table item wrapper that delegates its descriptive getters to the configured item; unlike
     * UIProperty it carries no device value.
     */
    public static class UITableItem extends BatchConfigTableItem {

        private static final long serialVersionUID = -6588555228837883287L;
        private final BatchConfigTableItem parent;

        public UITableItem(BatchConfigTableItem parent) {
            this.parent = parent;
        }

        @Override
        public BatchConfigValue getValueType() {
            return parent.getValueType();
        }

        @Override
        public BatchConfigView getView() {
            return parent.getView();
        }

        @Override
        public String getText() {
            return parent.getText();
        }

        @Override
        public String getId() {
            return parent.getId();
        }

        // always returns null
        public Object getValue() {
            return null;
        }

        @Override
        public String getHeader() {
            return parent.getHeader();
        }

    }

    /**
     * Extends standard BatchConfigSection with property list with blind values.
     */
    public static class UISection extends BatchConfigSection {

        private static final long serialVersionUID = 4164328022175410699L;
        /**
         * Being transient, the map is not serialized, so a deserialized UISection has no map and
         * all of its properties report null values.
         */
        private transient Map<String, SopapiDecoder.GetResult> map = null;
        private final BatchConfigSection parent;
        private final List<UIProperty> propertiesForUI; 
        private BatchConfigProperty property;

        /**
         * Reads the current values of all section properties from the device in one SopapiDecoder
         * call, then wraps the properties. With a null deviceId, or an id the repository does not
         * find, no map is set and every wrapped value is null. Decoder failures such as an
         * inaccessible device propagate to the caller.
         */
        public UISection(BatchConfigSection parent, DeviceManager deviceManager, DeviceRepository deviceRepository, Long deviceId) throws SopapiDecoder.DeviceInaccessibleException, InterruptedException {
            super(parent.getId());
            this.parent = parent;
            propertiesForUI = new ArrayList<UIProperty>();

            if (deviceId != null) {
                Device device = deviceRepository.getDevice(deviceId);
                if (device != null)
                    setPropertiesMap(new SopapiDecoder(deviceManager.getDeviceSession(), device.getDeviceLocator()).getMappedProperties(parent.getProperties()));
            }
            for (BatchConfigProperty property : parent.getProperties()) {
                propertiesForUI.add(new UIProperty(property, this));
            }
        }

        /**
         * Device-less variant: the same wrapping, but values stay null unless setPropertiesMap is
         * called later.
         */
        public UISection(BatchConfigSection parent) {
            super(parent.getId());
            this.parent = parent;
            propertiesForUI = new ArrayList<UIProperty>();
            for (BatchConfigProperty property : this.parent.getProperties()) {
                propertiesForUI.add(new UIProperty(property, this));
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            if (!super.equals(obj)) {
                return false;
            }
            return true;
        }

        public Map<String, SopapiDecoder.GetResult> getResultMap() {
            return map;
        }

        @Override
        public String getId() {
            return parent.getId();
        }

        public BatchConfigProperty getProperty() {
            return property;
        }

        public void setProperty(BatchConfigProperty property) {
            this.property = property;
        }

        public List<UIProperty> getPropertiesForUI() {
            return propertiesForUI;
        }

        @Override
        public String getText() {
            return parent.getText();
        }

        @Override
        public BatchConfigSection.View getView() {
            return parent.getView();
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * Replaces the values of all wrapped properties at once, since each UIProperty reads
         * through this section on every getValue call.
         */
        public void setPropertiesMap(Map<String, SopapiDecoder.GetResult> map) {
            this.map = map;
        }
    }

    private static final String GRID_VIEW = "table";

    /**
     * configurationProvider resolves section names, and deviceRepository and deviceManager are
     * passed to each view to read device values.
     */
    private ConfigurationProvider configurationProvider;
    private DeviceRepository deviceRepository;
    private DeviceManager deviceManager;

    /**
     * Returns UnknownModelAndView when the section is missing, has no properties or has no view
     * type, and for any view type without a case. Only the address book view also gets
     * propertiesRepository. Example: a section whose view is TABLE yields a GridModelAndView for
     * the command's device id, which may be null.
     */
    private ModelAndView getModelAndView(BatchConfigSection section, GetConfigurationItemCommand cmd) {

        if (section == null || section.getProperties() == null || section.getView() == null) {
            return new UnknownModelAndView();
        }

        switch (section.getView()) {
        case ADDRESS_BOOK:
            return new AddressBookModelAndView(section, deviceManager, deviceRepository, cmd.getDeviceid(), propertiesRepository);
        case FORM:
            return new FormModelAndView(section, deviceManager, deviceRepository, cmd.getDeviceid());
        case TABLE:
            return new GridModelAndView(section, deviceManager, deviceRepository, cmd.getDeviceid());
        case SEND_FILE:
            return new SendFileModelAndView(section, deviceManager, deviceRepository, cmd.getDeviceid());
        default:
            return new UnknownModelAndView();
        }
    }

    @Override
    protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response, Object commandObject,
            BindException errors) throws InterruptedException {

        // findSection may return null for an unknown section name; getModelAndView turns that into
        // the unknown view rather than an error.
        GetConfigurationItemCommand cmd = (GetConfigurationItemCommand) commandObject;
        return getModelAndView(configurationProvider.findSection(cmd.getSection()), cmd);
    }

    @Required
    public void setConfigurationProvider(ConfigurationProvider configurationProvider) {
        this.configurationProvider = configurationProvider;
    }

    @Required
    public void setDeviceRepository(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
