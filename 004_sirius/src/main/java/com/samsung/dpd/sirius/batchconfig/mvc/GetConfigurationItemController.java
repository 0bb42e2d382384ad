/*
 * Serves one configuration section to the web UI. handle casts the bound command and looks up the
 * section by name through the configuration provider. getModelAndView then picks a form, grid or
 * address-book view from the section's view type, and falls back to an unknown view when the
 * section, its property list or its view type is missing. The nested UISection, UIProperty and
 * UITableItem wrap configuration metadata and pass id, text, view and type through to the wrapped
 * object. UISection can also hold values decoded from a device, and each UIProperty reads its
 * value from its owning section's map at call time.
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
 * Controller for GetConfigurationItem command
 */
public class GetConfigurationItemController extends AbstractCommandController {

	/**
	 * Metadata getters forward to the wrapped property, and getValue looks the property id up in
	 * the owning section's decoded results.
	 */
	public static class UIProperty extends BatchConfigTaskProperty {

		private static final long serialVersionUID = -8467834720530217938L;
		/**
		 * Kept so that id, text, section, view, dependencies and mapping always come from the
		 * wrapped property.
		 */
		private final BatchConfigProperty parent;
		private final UISection section;

		public UIProperty(BatchConfigProperty parent, UISection section) {
			super(parent);
			this.parent = parent;
			this.section = section;
		}
		
		/**
		 * Null until the first getTableItems call, which fills it; the same list is returned
		 * afterwards.
		 */
		private List<BatchConfigTableItem> tableItems;

        /**
         * Only set and read through its accessors; nothing in this class uses it.
         */
        private UIProperty lineNumberProperty;

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			// Adds no field comparisons of its own, so equality is decided by class identity plus
			// super.equals; hashCode below also defers to super, which keeps the two consistent.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			if (!super.equals(obj))
				return false;
			return true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty#getDependencies()
		 */
		@Override
		public List<BatchConfigProperty> getDependencies() {
			return parent.getDependencies();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty#getId()
		 */
		@Override
		public String getId() {
			return parent.getId();
		}

        public UIProperty getLineNumberProperty() {
            return lineNumberProperty;
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty#getSection()
		 */
		@Override
		public BatchConfigSection getSection() {
			return parent.getSection();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty#getSopapiMapping()
		 */
		@Override
		public BatchConfigSopapiMapping getSopapiMapping() {
			return parent.getSopapiMapping();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty#getText()
		 */
		@Override
		public String getText() {
			return parent.getText();
		}

		/**
		 * @return value read from the device, or null if unavailable
		 */
		public Object getValue() {
			// The map is null when the section was built without a device id, when the device was
			// not found, or after deserialization, because the map is transient; in each case the
			// result is null.
			if (section.getResultMap() != null) {
				try {
					return section.getResultMap().get(parent.getId()).getValue();
				} catch (InterruptedException e) {
					// Restores the interrupt flag so code further up can still see the
					// interruption; execution then falls through to the final return null.
					Thread.currentThread().interrupt();
				} catch (SopapiDecoder.ValueCorruptedException e) {
					// Corrupted values, an unreachable device, a refused connection and failed
					// authentication all give null, so callers cannot tell a missing value from a
					// failed read.
					return null;
				} catch (SopapiDecoder.DeviceInaccessibleException e) {
					return null;
				} catch (ConnectException e) {
					return null;
				} catch (AuthenticationException e) {
					return null;
				}
			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty#getValueType()
		 */
		@Override
		public BatchConfigValue getValueType() {
			return parent.getValueType();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty#getView()
		 */
		@Override
		public BatchConfigView getView() {
			return parent.getView();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			return super.hashCode();
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.BatchConfigProperty#getTableItems()
		 */
		@Override
		public List<BatchConfigTableItem> getTableItems() {
			// Each item of the wrapped property is wrapped in a UITableItem once; items added to
			// the parent after this first call do not appear in the cached list.
			if (tableItems == null) {
				tableItems = new ArrayList<BatchConfigTableItem>();
				for (BatchConfigTableItem item : parent.getTableItems()) {
					tableItems.add(new UITableItem(item));
				}
			}
			return tableItems;
		}
		
        public void setLineNumberProperty(UIProperty lineNumberProperty) {
            this.lineNumberProperty = lineNumberProperty;
        }

	}

	/**
	 * Forwards every metadata getter to the wrapped table item and never supplies a value.
	 */
	public static class UITableItem extends BatchConfigTableItem {
		private static final long serialVersionUID = -6588555228837883287L;
		private final BatchConfigTableItem parent;
		
		public UITableItem(BatchConfigTableItem parent) {
			this.parent = parent;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.samsung.dpd.sirius.batchconfig.configurationprovider.
		 * BatchConfigProperty#getValueType()
		 */
		@Override
		public BatchConfigValue getValueType() {
			return parent.getValueType();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.samsung.dpd.sirius.batchconfig.configurationprovider.
		 * BatchConfigProperty#getView()
		 */
		@Override
		public BatchConfigView getView() {
			return parent.getView();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.samsung.dpd.sirius.batchconfig.configurationprovider.
		 * BatchConfigProperty#getText()
		 */
		@Override
		public String getText() {
			return parent.getText();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.samsung.dpd.sirius.batchconfig.configurationprovider.
		 * BatchConfigProperty#getId()
		 */
		@Override
		public String getId() {
			return parent.getId();
		}

		/**
		 * Always null; table item values are not read through this wrapper.
		 */
		public Object getValue() {
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.samsung.dpd.sirius.batchconfig.configurationprovider.
		 * BatchConfigTableItem#getHeader()
		 */
		@Override
		public String getHeader() {
			return parent.getHeader();
		}
		
	}
	
	public static class UISection extends BatchConfigSection {

		private static final long serialVersionUID = 4164328022175410699L;

		/**
		 * Keyed by property id and shared by all UIProperty objects of this section; being
		 * transient, it is not serialized.
		 */
		private transient Map<String, SopapiDecoder.GetResult> map = null;

		private final BatchConfigSection parent;

		/**
		 * Filled once in the constructor, with one UIProperty per parent property in the parent's
		 * order.
		 */
		private final List<UIProperty> propertiesForUI;
		
		/**
		 * Only read and written through its accessors here.
		 */
		private BatchConfigProperty property;

		/**
		 * When deviceId is non-null and the repository returns a device, all properties are
		 * decoded in one call through a SopapiDecoder built from the manager's session and the
		 * device locator. Otherwise the map stays null. DeviceInaccessibleException and
		 * InterruptedException propagate to the caller.
		 */
		public UISection(BatchConfigSection section, DeviceManager manager,
				DeviceRepository repository, Long deviceId)
				throws SopapiDecoder.DeviceInaccessibleException, InterruptedException {
			super(section.getId());
			parent = section;

			propertiesForUI = new ArrayList<GetConfigurationItemController.UIProperty>();
			if (deviceId != null) {
				Device device = repository.getDevice(deviceId);
				if (device != null) {
					SopapiDecoder decoder = new SopapiDecoder(
							manager.getDeviceSession(),
							device.getDeviceLocator());
					setPropertiesMap(decoder.getMappedProperties(section
							.getProperties()));
				}
			}

			// The wrappers look the map up through this section on each getValue call, so they see
			// any map installed later by setPropertiesMap.
			for (BatchConfigProperty property : section.getProperties()) {
				propertiesForUI.add(new UIProperty(property, this));
			}
		}

		/**
		 * Without sopapi usage
		 * @param section parent
		 */
		public UISection(BatchConfigSection section) {
			// Never touches a device, so every UIProperty value is null until setPropertiesMap is
			// called.
			super(section.getId());
			parent = section;
			propertiesForUI = new ArrayList<GetConfigurationItemController.UIProperty>();
			for (BatchConfigProperty property : parent.getProperties()) {
				propertiesForUI.add(new UIProperty(property, this));
			}
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			if (!super.equals(obj))
				return false;
			return true;
		}

		/**
		 * @return the map
		 */
		public Map<String, SopapiDecoder.GetResult> getResultMap() {
			return map;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.
		 * BatchConfigSection#getId()
		 */
		@Override
		public String getId() {
			return parent.getId();
		}

		/**
		 * @return the property
		 */
		@SuppressWarnings("all")
		public BatchConfigProperty getProperty() {
            return property;
        }

        /**
         * @param property the property to set
         */
        @SuppressWarnings("all")
        public void setProperty(BatchConfigProperty property) {
            this.property = property;
        }

        /**
		 * @return the propertiesForUI
		 */
		public List<UIProperty> getPropertiesForUI() {
			return propertiesForUI;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.
		 * BatchConfigSection#getText()
		 */
		@Override
		public String getText() {
			return parent.getText();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.samsung.dpd.sirius.batchconfig.configurationprovider.
		 * BatchConfigSection#getView()
		 */
		@Override
		public BatchConfigSection.View getView() {
			return parent.getView();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			return super.hashCode();
		}

		/**
		 * @param map
		 *            the map to set
		 */
		public void setPropertiesMap(Map<String, SopapiDecoder.GetResult> map) {
			// Replaces the shared results, and all UIProperty objects of this section pick them up
			// on their next getValue call.
			this.map = map;
		}

	};

	private static final String GRID_VIEW = "table";

	private ConfigurationProvider configurationProvider;
	private DeviceRepository deviceRepository;
	private DeviceManager deviceManager;

	/**
	 * Create ModelAndView for View by Section View Type
	 * @param section section
	 * @param command command
	 * @return model and view
	 */
	private ModelAndView getModelAndView(BatchConfigSection section,
			GetConfigurationItemCommand command) {
		// A null section, a null property list or a null view type all produce an
		// UnknownModelAndView, so a section name that findSection cannot resolve still yields a
		// view rather than an exception here.
		if (section == null 
				|| section.getProperties() == null
				|| section.getView() == null) {
			return new UnknownModelAndView();
		}
		
		// Each known view receives the section, the manager, the repository and the command's
		// device id, which may be null.
		switch (section.getView()) {
		case FORM:
			return new FormModelAndView(section, deviceManager, deviceRepository, command.getDeviceid());
		case TABLE:
			return new GridModelAndView(section, deviceManager, deviceRepository, command.getDeviceid());
		case ADDRESS_BOOK:
			return new AddressBookModelAndView(section, deviceManager, deviceRepository, command.getDeviceid());
		default:
			return new UnknownModelAndView();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.web.servlet.mvc.AbstractCommandController#handle(javax
	 * .servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse,
	 * java.lang.Object, org.springframework.validation.BindException)
	 */
	@Override
	protected ModelAndView handle(HttpServletRequest request, HttpServletResponse response,
			Object command, BindException errors) throws InterruptedException {
		// The controller's configured command class must be GetConfigurationItemCommand, otherwise
		// this cast throws ClassCastException.
		GetConfigurationItemCommand cmd = (GetConfigurationItemCommand) command;
		// Any null returned by findSection is handled by getModelAndView with the unknown view.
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
