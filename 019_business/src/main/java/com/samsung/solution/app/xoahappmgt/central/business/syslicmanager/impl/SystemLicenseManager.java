/*
 * Exposes system license operations to the application-management layer by combining the XOA
 * license container, the license listing service, a license retriever and a stored license
 * settings service. Listing methods build restriction lists and sort orders for the listing
 * service. Request, return and activation methods look up a license or application and hand it to
 * the container, turning retriever, container and message-code failures into
 * SystemLicenseManagerException or another AbstractBaseException that carries a message code.
 * Online activation, offline activation and online return need the container to also be an
 * XoaLicenseContainerExtended. Settings are read lazily, with a default stored on first read, and
 * getMainLicenseType reduces one application's license to a short status string.
 */
package com.samsung.solution.app.xoahappmgt.central.business.syslicmanager.impl;

import com.samsung.solution.app.xoahappmgt.central.business.licmanager.ILicenseRetriever;
import com.samsung.solution.app.xoahappmgt.central.business.licmanager.LicenseRetrieverException;
import com.samsung.solution.app.xoahappmgt.central.localapi.messagecode.factory.IMessageCodeFactory;
import com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager.ISystemLicenseManager;
import com.samsung.solution.app.xoahappmgt.central.localapi.syslicmanager.SystemLicenseManagerException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.XoaLicenseContainerExtended;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi.ISystemLicenseSettingsSpiService;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.spi.LicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messagecode.MessageCodeIdException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.xoaframework.app.XOAAppContainer;
import net.xoaframework.app.application.Application;
import net.xoaframework.app.application.EAppKey;
import net.xoaframework.app.application.EAppState;
import net.xoaframework.app.license.ELicenseState;
import net.xoaframework.app.license.ELicenseType;
import net.xoaframework.app.license.License;
import net.xoaframework.app.license.XOALicenseException;
import net.xoaframework.ext.app.application.IApplication;
import net.xoaframework.ext.app.license.ILicense;
import net.xoaframework.ext.app.license.IXoaLicenseContainerService;
import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.ext.types.IResource;
import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;
import net.xoaframework.listing.IQueryFilter;
import net.xoaframework.listing.IRestrictionFactory;
import net.xoaframework.listing.ListingException;
import net.xoaframework.listing.ListingOrder;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemLicenseManager implements ISystemLicenseManager {

    private static final Logger logger = LoggerFactory
			.getLogger(SystemLicenseManager.class);

	/**
	 * Only this exact, case-sensitive value selects ascending order in getPagedLicenses; any other
	 * non-null direction sorts descending.
	 */
	private static final String DIR_ASC = "ASC";

    /**
     * Maps the sort column names callers pass to the property names the listing service sorts on;
     * a sort name missing from this map is ignored and the listing comes back unsorted.
     */
    private static final Map<String,String> SORT_PROP_NAMES = new HashMap<String,String>();

	/**
	 * Application id whose license getMainLicenseType reports on.
	 */
	private static final String APPID_FOR_FAP = "10000_77";

    private static final long SECOND_MILLIS = 1000;

    private static final long MINUTE_MILLIS = 60000;

    private static final long HOUR_MILLIS = 3600000;

    private static final long DAY_MILLIS = 86400000;

    /**
     * Status that getMainLicenseType returns for an activated license that is not a built-in
     * trial.
     */
    private static final String LIC_TYPE_ACTIVE = "A";

    /**
     * Status that getMainLicenseType returns when the matched application has no license or its
     * license is not activated.
     */
    private static final String LIC_TYPE_EXPIRY = "E";

    static {
        // Filled once at class load and only read afterwards, so concurrent lookups see a fully
        // built map.
        SORT_PROP_NAMES.put("licenseType", "type");
        SORT_PROP_NAMES.put("expirationDate", "expireDate");
        SORT_PROP_NAMES.put("deviceCount", "deviceLimit");
        SORT_PROP_NAMES.put("state", "state");
        SORT_PROP_NAMES.put("appName", "appName");
        SORT_PROP_NAMES.put("appVersion", "appVersion");
        SORT_PROP_NAMES.put("licenseSerialNumber", "licenseSerialNumber");
        SORT_PROP_NAMES.put("category", "licenseCategory");
        SORT_PROP_NAMES.put("activationDate", "activationDate");
        SORT_PROP_NAMES.put("xoaLicenseState", "xoahLicenseState");
    }

	private final XOAAppContainer xoaAppContainer;

	private final IXoaLicenseContainerService xoaLicenseContainer;

	private final IListingManagerService listingManagerService;

	private final IMessageCodeManagerService messageCodeManagerService;

	private final ILicenseRetriever licenseRetriever;

	/**
	 * Turns an XOALicenseException into a message code; the request-key, return-key and confirm
	 * paths use it, while the other methods build fixed message codes instead.
	 */
	private final IMessageCodeFactory<XOALicenseException> licenseContainerMessageCodeFactory;

	/**
	 * Store for the license settings; getLicenseSettings also writes to it when nothing is stored
	 * yet.
	 */
	private final ISystemLicenseSettingsSpiService licenseSettingsDao;

	/**
	 * All collaborators are passed in once and kept in final fields; the constructor does no
	 * checks, so a null service fails only when a method first uses it.
	 */
	public SystemLicenseManager(
	        final XOAAppContainer xoaAppContainer,
	        final IXoaLicenseContainerService xoaLicenseContainer,
	        final IListingManagerService listingManagerService,
	        final IMessageCodeManagerService messageCodeManagerService,
	        final ILicenseRetriever licenseRetriever,
            final IMessageCodeFactory<XOALicenseException> licenseContainerMessageCodeFactory,
			final ISystemLicenseSettingsSpiService licenseSettingsDao) {

	    this.xoaAppContainer = xoaAppContainer;
        this.xoaLicenseContainer = xoaLicenseContainer;
        this.listingManagerService = listingManagerService;
        this.messageCodeManagerService = messageCodeManagerService;
        this.licenseRetriever = licenseRetriever;
        this.licenseContainerMessageCodeFactory = licenseContainerMessageCodeFactory;
        this.licenseSettingsDao = licenseSettingsDao;
	}

    public License getMergedLicense(String appId) throws SystemLicenseManagerException {
        // Hands the call straight to the container, with no lookup or error mapping here.
        return this.xoaLicenseContainer.getLicense(appId);
    }

	public ILicense getLicense(final Long licenseId) throws SystemLicenseManagerException {
	    final IListingService<ILicense> licenseListingService = this.listingManagerService.getService(ILicense.class
	            .getName());

	    // Looks the license up by its generic resource-id property rather than by application id.
	    final ILicense license = (ILicense) licenseListingService.getResourceById(IResource.IResourcePropertyIds.ResourceId
	            .getId(), licenseId);
	    if (license == null) {
	        final IMessageCode messageCode = this.messageCodeManagerService.instance(
	                MessageTypeEnum.Error,
	                SeverityLevelEnum.High,
	                "xoahappmgt.ipc.license.get.error");
	        // Formats the message-code text with no arguments to give the exception its message;
	        // the same pattern recurs in every method below.
	        throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
	    }

	    return license;
	}

	/**
     * Returns paged license list.
     * @param appId The application id to filter by, or null.
     * @param lsn The license serial number to filter by, or null.
     * @param start The index of the first entry.
     * @param limit The maximum number of entries; zero or less means no limit.
     * @param sort The sort column name.
     * @param dir The sort direction.
     * @return {@link List}
     * @throws SystemLicenseManagerException {@link SystemLicenseManagerException}
     */
	public List<ILicense> getPagedLicenses(final String appId, final String lsn, final int start, final int limit, final String sort, final String dir) throws SystemLicenseManagerException {

	    // Starts as an empty list so that a ListingException, which is only logged below, still
	    // yields an empty result instead of an exception.
	    List<ILicense> result = Collections.emptyList();

	    final IListingService<ILicense> licenseListingService = this.listingManagerService
	            .getService(ILicense.class.getName());

	    final List<Object> criteriaList = new ArrayList<Object>();
	    IQueryFilter queryFilter;
	    try {

            final IRestrictionFactory restrictionFactory = licenseListingService.getRestrictionFactory();
            // Licenses of type Enable are always excluded, whatever other filters are given.
            criteriaList.add(restrictionFactory.not(
                restrictionFactory.eq(ILicense.ILicensePropertyIds.Type.getId(), ELicenseType.Enable)));

            if (appId != null) {
                criteriaList.add(licenseListingService.getRestrictionFactory().eq(
                    ILicense.ILicensePropertyIds.AppId.getId(), appId));
            }

            // Filters on the literal property name licenseSerialNumber, unlike the appId filter,
            // which uses the ILicense property id.
            if (lsn != null) {
                criteriaList.add(licenseListingService.getRestrictionFactory().eq(
                        "licenseSerialNumber", lsn));
            }

			final List<ListingOrder> order = new ArrayList<ListingOrder>(1);

			// Sorting applies only when sort is a key of SORT_PROP_NAMES and dir is non-null; for
			// example sort "expirationDate" with dir "ASC" orders by expireDate ascending, while
			// the same sort with dir "asc" orders descending.
			if(sort != null && SORT_PROP_NAMES.get(sort) != null && dir != null) {
				order.add(new ListingOrder(SORT_PROP_NAMES.get(sort),DIR_ASC.equals(dir)));
			}

	        // A limit of zero or less is passed on as -1, so limit 0 and limit -5 both request
	        // every matching entry from start onwards.
	        queryFilter = licenseListingService.instanceQueryFilter(
	                start,
	                (limit <= 0 ? -1 : limit),
	                order,
	                criteriaList);
	        result = licenseListingService.getListing(queryFilter);
	    }
        catch (final ListingException e) {
            // The failure is logged and swallowed, so callers cannot tell a listing error from an
            // empty match.
            logger.warn("Cannot get paged license list.", e);
        }

	    return result;
	}

	/**
     * Returns the full size of the license list.
     * @param appId The application id to filter by, or null.
     * @return {@link Integer}
     * @throws SystemLicenseManagerException If the related services
     * throws an exception on retrieving and filtering the list.
     */
	public int getPagedLicensesFullSize(final String appId) throws SystemLicenseManagerException {
	    // Counts by fetching the whole list from index 0 with no limit, no sort and no
	    // serial-number filter; only the appId filter and the Enable-type exclusion apply.
	    return this.getPagedLicenses(appId, null, 0, -1, null, null).size();
	}

	public void returnSystemLicenseOnline(String appId,
			Long licenseResourceId) throws AbstractBaseException {
		try {
			final ILicense license = this.licenseRetriever.getLicenseByResourceId(appId,
					licenseResourceId);

			// Throws an unchecked IllegalArgumentException when the container lacks the extended
			// type; none of the catch blocks below handles it.
			final XoaLicenseContainerExtended xoaLicenseContainerExtended = getLicenseContainerExtended();

			xoaLicenseContainerExtended.returnActivationOnline(license);
		} catch (final LicenseRetrieverException e) {
			// Retriever failures are wrapped as they are, keeping their cause, without building a
			// new message code.
			throw new SystemLicenseManagerException(e);
		} catch (final XOALicenseException e) {
			final IMessageCode messageCode = this.messageCodeManagerService.instance(
	                MessageTypeEnum.Error,
	                SeverityLevelEnum.High,
	                "xoahappmgt.ipc.license.request.get.error");
			// Container failures map to the fixed request error code and keep the original
			// exception as the cause.
			throw new SystemLicenseManagerException("error in returnSystemLicenseOnline", messageCode, e);
		} catch (MessageCodeIdException e) {
			// Turns the message-code id failure into an AbstractBaseException built through the
			// message-code manager and throws that instead.
			throw e.instanceAbstractBaseException(messageCodeManagerService);
		}
	}

	public String getSystemLicenseRequestKey(final String appId, final String lsn) throws SystemLicenseManagerException {
	    ILicense trialLicense;
        try {
            // Asks for a license that can be activated; a non-null result is sent to the
            // container, and null falls back to the application itself.
            trialLicense = this.licenseRetriever.getLicenseForActivation(appId);
        } catch (final LicenseRetrieverException e) {
            throw new SystemLicenseManagerException(e);
        }
	    String requestKey;
	    try {
	        if(trialLicense != null) {
	            requestKey = this.xoaLicenseContainer.requestLicense(trialLicense, lsn);
	        } else {
	            // Throws SystemLicenseManagerException when no installed application has this id,
	            // so a request key is never asked for an unknown application.
	            final IApplication systemApplication = (IApplication) this.getSystemApplication(appId);
	            requestKey = this.xoaLicenseContainer.requestLicense(systemApplication, lsn);
	        }
	    } catch (final XOALicenseException e) {
	        final IMessageCode messageCode = this.licenseContainerMessageCodeFactory.get(e);
	        throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
	    }

	    // A null key from the container is reported as a request error instead of being returned.
	    if (requestKey == null) {
	        final IMessageCode messageCode = this.messageCodeManagerService.instance(
	                MessageTypeEnum.Error,
	                SeverityLevelEnum.High,
	                "xoahappmgt.ipc.license.request.get.error");
	        throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
	    }
	    return requestKey;
	}

	public String getSystemLicenseReturnKey(final String appId, final Long licenseResourceId) throws SystemLicenseManagerException {
	    String result;
	    try {
    	    final ILicense license = this.licenseRetriever.getLicenseByResourceId(appId, licenseResourceId);
    	    // An unknown license is reported before the container is called, so returnLicense
    	    // never receives null.
    	    if (license == null) {
    	        final IMessageCode messageCode = this.messageCodeManagerService.instance(
    	                MessageTypeEnum.Error,
    	                SeverityLevelEnum.High,
    	                "xoahappmgt.ipc.license.get.error");
    	        throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
    	    }
    	    // Asks the container for the key that records this license's return; a null key is
    	    // rejected below.
    	    result = this.xoaLicenseContainer.returnLicense(license);
	    } catch (final XOALicenseException e) {
            final IMessageCode messageCode = this.licenseContainerMessageCodeFactory.get(e);
            throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
        } catch (final LicenseRetrieverException e) {
            throw new SystemLicenseManagerException(e);
        }

	    // A null return key gets its own message code, distinct from the lookup error above.
	    if (result == null) {
	        final IMessageCode messageCode = this.messageCodeManagerService.instance(
	                MessageTypeEnum.Error,
	                SeverityLevelEnum.High,
	                "xoahappmgt.ipc.license.return.key.get.error");
	        throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
	    }
	    return result;
	}

    public void confirmSystemLicenseReturn(final String appId, final Long licenseResourceId, final String licenseReturnKey) throws SystemLicenseManagerException {
        ILicense license;
        try {
            // Looks the license up the same way as getSystemLicenseReturnKey, then hands it to the
            // container together with the caller's return key.
            license = this.licenseRetriever.getLicenseByResourceId(appId, licenseResourceId);
            if (license == null) {
                final IMessageCode messageCode = this.messageCodeManagerService.instance(
                        MessageTypeEnum.Error,
                        SeverityLevelEnum.High,
                        "xoahappmgt.ipc.license.get.error");
                throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
            }

            // The container's result is not checked here; success means only that no
            // XOALicenseException was thrown.
            this.xoaLicenseContainer.confirmReturnLicense(license, licenseReturnKey);

        } catch (final LicenseRetrieverException e) {
            throw new SystemLicenseManagerException(e);
        } catch (final XOALicenseException e) {
            final IMessageCode messageCode = this.licenseContainerMessageCodeFactory.get(e);
            throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
        }
    }

	public String getMachineSerialNumber() throws SystemLicenseManagerException {
	    return this.xoaLicenseContainer.getMachineSerialNum();
	}

	private Application getSystemApplication(final String appId) throws SystemLicenseManagerException {
	    Application result = null;
        // Scans every installed application and keeps the first whose ID meta value equals appId.
        final List<Application> applications = this.xoaAppContainer.getAllApplications();
        for (final Application application : applications) {
            if(application.getMetaInfo(EAppKey.ID).equals(appId)) {
                result = application;
                break;
            }
        }

        // No match is reported with the general license lookup error code, not an
        // application-specific one.
        if(result == null) {
            final IMessageCode messageCode = this.messageCodeManagerService.instance(
                    MessageTypeEnum.Error,
                    SeverityLevelEnum.High,
                    "xoahappmgt.ipc.license.get.error");
                throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
        }

        return result;
	}

	@Override
	public ILicenseSettings getLicenseSettings() throws AbstractBaseException {
		// The stored value is cast to the concrete LicenseSettings type; when nothing is stored, a
		// default is created and saved, so later reads find it stored.
		LicenseSettings result = (LicenseSettings) this.licenseSettingsDao.getLicenseSettings();
		if (result == null){
			result = LicenseSettings.createDefault();
			this.licenseSettingsDao.setLicenseSettings(result);
		}
		return result;
	}

    public void setLicenseSettings(LicenseSettings licenseSettings) throws AbstractBaseException {
        // Stores the given settings without checking them; a later getLicenseSettings returns
        // whatever the store then holds.
        this.licenseSettingsDao.setLicenseSettings(licenseSettings);

    }

    private XoaLicenseContainerExtended getLicenseContainerExtended() {
		// Gives access to operations that only the extended container offers: online return and
		// both forms of activation.
		if(this.xoaLicenseContainer instanceof XoaLicenseContainerExtended){
			return (XoaLicenseContainerExtended)(this.xoaLicenseContainer);
		} else {
			throw new IllegalArgumentException("xoaLicenseContainer does not implements XoaLicenseContainerExtended");
		}
	}

	public Collection<ILicense> activateLicense(String licenseActivationKey, String lsn) throws AbstractBaseException {
		final XoaLicenseContainerExtended xoaLicenseContainerExtended = getLicenseContainerExtended();

		try {
			// The extended container takes the serial number first and the activation key second,
			// the reverse of this method's parameters.
			return xoaLicenseContainerExtended.activateLicenseOffline(lsn, licenseActivationKey);
		} catch (XOALicenseException e) {
			// Every container failure during activation maps to the general license lookup error
			// code, and the original exception is not attached.
			final IMessageCode messageCode = this.messageCodeManagerService.instance(
					MessageTypeEnum.Error,
					SeverityLevelEnum.High,
					"xoahappmgt.ipc.license.get.error");
			throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
		} catch (MessageCodeIdException e) {
			throw e.instanceAbstractBaseException(messageCodeManagerService);
		}
	}

    public Collection<ILicense> activateLicense(String lsn) throws AbstractBaseException {
    	final XoaLicenseContainerExtended xoaLicenseContainerExtended = getLicenseContainerExtended();

        try {
            // Online activation needs only the serial number; failures are mapped exactly as in
            // the offline overload.
            return xoaLicenseContainerExtended.activateLicenseOnline(lsn);
        } catch (XOALicenseException e) {
            final IMessageCode messageCode = this.messageCodeManagerService.instance(
                    MessageTypeEnum.Error,
                    SeverityLevelEnum.High,
                    "xoahappmgt.ipc.license.get.error");
            throw new SystemLicenseManagerException(messageCode.getMessageFormat().format(null), messageCode);
        } catch (MessageCodeIdException e) {
            throw e.instanceAbstractBaseException(messageCodeManagerService);
        }
    }

	/**
	 * Returns the number of days left as a string for an activated built-in trial with an expiry
	 * date, "A" for another activated license, "E" for a missing or non-activated license, and an
	 * empty string when no enabled application with APPID_FOR_FAP exists or a trial has no expiry
	 * date.
	 */
	public String getMainLicenseType() {
        final Calendar curDate = Calendar.getInstance();
        int days = 0;
        String licStatus = "";

        final List<Application> applications = this.xoaAppContainer.getAllApplications();
        for (final Application application : applications) {
            // The application must match both the id and the ENABLED state; a disabled application
            // with this id is skipped, which leaves the result empty.
            if (APPID_FOR_FAP.equals(application.getMetaInfo(EAppKey.ID))
                    && application.getState().equals(EAppState.ENABLED)) {
                final License licenseCandidate = application.getLicense();

                if (licenseCandidate != null
                        && ELicenseState.Activated.equals(licenseCandidate.getState())) {
                    if (licenseCandidate.getType().equals(ELicenseType.BuiltinTrial)) {
                        // A built-in trial without an expiry date leaves licStatus as the empty
                        // string.
                        if (licenseCandidate.getExpireDate() != null) {
                            days = getDifferenceDays(
                                    curDate.getTime(),
                                    licenseCandidate.getExpireDate().getTime());
                            licStatus = "" + days;
                        }
                    } else {
                        licStatus = LIC_TYPE_ACTIVE;
                    }
                } else {
                    licStatus = LIC_TYPE_EXPIRY; // Expired or
                                                 // not
                                                 // authorized
                }

                // Stops at the first matching application, so only one license decides the result.
                break;
            }
        }
        return licStatus;
	}

    /**
     * Whole days from d1 to d2 plus one, using Java's truncating long division: an expiry 36 hours
     * ahead gives 129600000 / 86400000 = 1, so 2; an expiry 12 hours ahead gives 0, so 1; one 36
     * hours past gives -1, so 0.
     */
    private static int getDifferenceDays(Date d1, Date d2) {
        final long diff = (d2.getTime() - d1.getTime());
        final long diffDays = diff / DAY_MILLIS;
        // The long day count is cast to int before the one is added.
        return (int) diffDays + 1;
    }
}
