/*
 * Picks the view for a single configuration section and provides UI wrappers around the
 * configuration model. handle looks the requested section up in the configuration provider.
 * getModelAndView then chooses a table, form, address-book, send-file or unknown view from the
 * section's view type, passing on the device services and the command's device id. UISection,
 * UIProperty and UITableItem pass their descriptive getters through to the wrapped model objects.
 * A UISection built for a device that the repository resolves reads current values from that
 * device through SopapiDecoder, and each UIProperty looks its own value up in its section's result
 * map.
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
 * Controller that prepares proper model and view for single configuration item.
 */
public class GetConfigurationItemController extends AbstractCommandController {
    private static final String GRID_VIEW = "table";

    /**
     * Updatable configuration property for ui adapted for managed mvc.
     * @see BatchConfigProperty
     */
    public static class UIProperty extends BatchConfigTaskProperty {

        private static final long serialVersionUID = -8467834720530217938L;
        /**
         * Wrapped property that answers id, text, section, mapping, value type, view and
         * dependencies; the superclass state is only what the super constructor copied from it.
         */
        private final BatchConfigProperty parent;
        /**
         * Owning section, whose result map supplies the device value in getValue.
         */
        private final UISection section;
        private UIProperty lineNumberProperty;
        /**
         * Built on the first getTableItems call and reused by later calls.
         */
        private List<BatchConfigTableItem> tableItems;

        public UIProperty(BatchConfigProperty property, UISection section) {
            super(property);
            parent = property;
            this.section = section;
        }

        /**
         * Adds a same-class test to the superclass equality, so a UIProperty never equals a plain
         * BatchConfigTaskProperty. hashCode stays the superclass one, so objects equal here still
         * share a hash.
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
         * Returns null when the section loaded no result map, and also when decoding reports a
         * corrupted value, an inaccessible device, or a connection or authentication failure.
         */
        public Object getValue() {
            if (section.getResultMap() != null) {
                try {
                    // The result map must hold an entry for this property's id, since getValue is
                    // called on the looked-up entry without a null check.
                    Object value = section.getResultMap().get(parent.getId())
                            .getValue();
                    // For textarea views, carriage returns and line feeds are replaced by the
                    // two-character texts backslash-r and backslash-n, so "a" LF "b" becomes a,
                    // backslash, n, b on a single line.
                    if (this.getView().getType().equals("textarea")
                            && value instanceof String) {
                        value = ((String) value).replaceAll("\r", "\\\\r");
                        value = ((String) value).replaceAll("\n", "\\\\n");
                    }
                    return value;
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, then falls through to return null.
                    Thread.currentThread().interrupt();
                } catch (SopapiDecoder.ValueCorruptedException
                        | SopapiDecoder.DeviceInaccessibleException | ConnectException | AuthenticationException e) {
                    return null;
                }
                // ignore, the value is null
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
            // Each model table item is wrapped in a UITableItem.
            if (tableItems == null) {
                tableItems = new ArrayList<BatchConfigTableItem>();
                for (BatchConfigTableItem item : parent.getTableItems()) {
                    tableItems.add(new UITableItem(item));
                }
            }

            return tableItems;
        }

        public void setLineNumberProperty(UIProperty property) {
            lineNumberProperty = property;
        }
    }

    /**
     * Sections for the ui adapted for managed mvc.
     * @see BatchConfigSection
     */
    public static class UISection extends BatchConfigSection {

        private static final long serialVersionUID = 4164328022175410699L;
        private final BatchConfigSection parent;
        /**
         * Device values keyed by property id. The field is transient, so it is null after
         * deserialization, and it is also null whenever no device was found.
         */
        private transient Map<String, SopapiDecoder.GetResult> map = null;
        private BatchConfigProperty property;
        /**
         * One UIProperty per property of the wrapped section, in the section's order, each
         * pointing back to this section.
         */
        private final List<UIProperty> propertiesForUI;

        /**
         * Reads current values from the device when the repository resolves deviceId, and may
         * block while doing so, hence InterruptedException. A null deviceId, or an id for which
         * the repository returns null, leaves the result map null, and every UIProperty value is
         * then null.
         */
        public UISection(BatchConfigSection section, DeviceManager deviceManager,
                DeviceRepository deviceRepository, Long deviceId)
                throws SopapiDecoder.DeviceInaccessibleException, InterruptedException {
            super(section.getId());
            parent = section;
            this.propertiesForUI = new ArrayList<UIProperty>();
            Device device = deviceId == null ? null : deviceRepository
                    .getDevice(deviceId);
            SopapiDecoder decoder = null;
            if (device != null) {
                decoder = new SopapiDecoder(deviceManager.getDeviceSession(),
                        device.getDeviceLocator());
                // All of the section's properties are fetched in one decoder call, and the map is
                // stored before the UI properties are built.
                this.setPropertiesMap(decoder.getMappedProperties(section
                        .getProperties()));
            }

            for (BatchConfigProperty sectionProperty : section.getProperties()) {
                propertiesForUI.add(new UIProperty(sectionProperty, this));
            }
        }

        /**
         * Builds the wrappers without contacting any device, so the result map stays null.
         */
        public UISection(BatchConfigSection section) {
            super(section.getId());
            parent = section;
            this.propertiesForUI = new ArrayList<GetConfigurationItemController.UIProperty>();

            for (BatchConfigProperty sectionProperty : parent.getProperties()) {
                propertiesForUI.add(new UIProperty(sectionProperty, this));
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

        public void setPropertiesMap(Map<String, SopapiDecoder.GetResult> map) {
            this.map = map;
        }
    }

    public static class UITableItem extends BatchConfigTableItem {

        private static final long serialVersionUID = -6588555228837883287L;
        /**
         * Descriptive getters pass through to this wrapped item, while getValue returns null for
         * every item.
         */
        private final BatchConfigTableItem parent;

        public UITableItem(BatchConfigTableItem item) {
            parent = item;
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

        public Object getValue() {
            return null;
        }

        @Override
        public String getHeader() {
            return parent.getHeader();
        }
    }

    /**
     * A missing section, or one with no properties or no view type, returns the unknown view
     * before the switch; switching on a null enum would otherwise throw NullPointerException.
     */
    private ModelAndView getModelAndView(BatchConfigSection section, GetConfigurationItemCommand cmd) {
        ModelAndView mav;
        if (section == null || section.getProperties() == null
                || section.getView() == null) {
            mav = new UnknownModelAndView();
            return mav;
        }
        
        switch (section.getView()) {
        case TABLE:
            mav = new GridModelAndView(section, deviceManager, deviceRepository, cmd.getDeviceid());
            break;
        case FORM:
            mav = new FormModelAndView(section, deviceManager, deviceRepository, cmd.getDeviceid());
            break;
        case ADDRESS_BOOK:
            mav = new AddressBookModelAndView(section, deviceManager, deviceRepository, cmd.getDeviceid());
            break;
        case SEND_FILE:
            mav = new SendFileModelAndView(section, deviceManager, deviceRepository, cmd.getDeviceid());
            break;
        default:
            mav = new UnknownModelAndView();
            break;
        }
        return mav;
    }

    private ConfigurationProvider configurationProvider;
    private DeviceRepository deviceRepository;
    /**
     * Not marked required, unlike the other two services. It is passed to every concrete view and
     * supplies the device session in UISection.
     */
    private DeviceManager deviceManager;

    @Override
    protected ModelAndView handle(HttpServletRequest request,
            HttpServletResponse response, Object command, BindException errors)
            throws InterruptedException {

        GetConfigurationItemCommand cmd = (GetConfigurationItemCommand) command;

        // If the provider returns null for the section name, getModelAndView falls back to the
        // unknown view.
        BatchConfigSection section = configurationProvider.findSection(cmd.getSection());
        ModelAndView mav = getModelAndView(section, cmd);

        return mav;
    }

    @Required
    public void setConfigurationProvider(
            ConfigurationProvider configurationProvider) {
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
