/*
 * Holds a device's system-level settings as a mutable bean: fixed enumerations for clock mode,
 * orientation, color registration, per-toner color offsets, job operations and altitude, plus
 * nullable String, Integer and Enabled fields reached through plain getters and setters. Setters
 * store whatever they receive, including null, with no range or consistency checks, so any limits
 * on timeouts, ports or strings must be enforced by callers. equals and hashCode walk the same 41
 * fields, so two instances filled from the same settings compare equal and can serve as hash keys.
 */
package com.samsung.dpd.sopapi.attributes;

/**
 * A class in the same package takes precedence over the implicitly imported java.lang types, so an
 * unqualified System anywhere in this package means this class, and code here that needs standard
 * output, properties or the clock must write java.lang.System explicitly.
 */
public class System
{
    /**
     * Only two states; a null clockMode field means no mode has been set, and equals and hashCode
     * treat that null as a distinct value.
     */
    public enum ClockMode
    {
        HOURS12,
        HOURS24
    }
    
    /**
     * No field of this class holds an Orientation, so it takes no part in equals or hashCode.
     */
    public enum Orientation
    {
        PORTRAIT,
        LANDSCAPE
    }
    
    /**
     * Its first five constants match JobOperation's first five in name and order, so OTHER through
     * IN_PROGRESS have ordinals 0 to 4 in both; code that maps either enum by ordinal relies on
     * that order staying put.
     */
    public enum ColorRegister
    {
        OTHER,
        UNKNOWN,
        NOT_SUPPORTED,
        IDLE,
        IN_PROGRESS,
        START_NOW
    }
    
    /**
     * Eleven symmetric steps around ZERO, which sits at ordinal 5; MINUS5 is ordinal 0 and PLUS5
     * ordinal 10, so inserting or reordering constants shifts every ordinal-based mapping.
     */
    public enum Color
    {
        MINUS5,
        MINUS4,
        MINUS3,
        MINUS2,
        MINUS1,
        ZERO,
        PLUS1,
        PLUS2,
        PLUS3,
        PLUS4,
        PLUS5
    }
    
    /**
     * Ordinals 5 to 10 are the action values, HOLD_JOBS through PURGE_JOBS; the first five mirror
     * ColorRegister.
     */
    public enum JobOperation
    {
        OTHER,
        UNKNOWN,
        NOT_SUPPORTED,
        IDLE,
        IN_PROGRESS,
        HOLD_JOBS,
        RELEASE_JOBS,
        PAUSE_JOBS,
        RESUME_JOBS,
        CANCEL_JOBS,
        PURGE_JOBS
    }

    /**
     * NORMAL is ordinal 0 and the HIGH steps follow in rising order up to HIGH3 at ordinal 3.
     */
    public enum Altitude
    {
        NORMAL,
        HIGH1,
        HIGH2,
        HIGH3
    }

    /**
     * Every field starts as null until its setter runs; null stays a legal stored value
     * throughout, and equals treats two nulls as a match.
     */
    private ClockMode clockMode;

    private String    manufacturerName;
    private String    distributorName;
    private String    modelName;
    private String    modelVersion;
    /**
     * Enabled fields are compared with != in equals, that is by reference identity, and are hashed
     * through Enabled's own hashCode.
     */
    private Enabled   enableSoftwareUpdate;
    private String    assetNumber;

    private String    customString1;
    private String    customString2;
    private String    customString3;
    private String    customString4;
    private String    customString5;
    
    private Enabled   ignoreTonerLow;
    private Enabled   ignoreTonerEmpty;
    private Enabled   fwUpdateEnable;
    
    private ColorRegister    colorRegister;
    private Color            colorBlack;
    private Color            colorCyan;
    private Color            colorMagenta;
    private Color            colorYellow;
    private Enabled          colorEnableCustom;
    private Enabled          enableTonerSave;
    private Enabled          enableTonerLowDisplay;
    private JobOperation     jobOperation;
    /**
     * The Integer fields are boxed so null can stand for an unset value; equals compares them with
     * Integer.equals, so two separately boxed values such as 300 still match.
     */
    private Integer          consoleSettingsTimeout;
    private Altitude         altitudeAdjust;
    private Enabled          enableAutoContinue;
    private Enabled          enableAutoCR;
    private Integer          printJobTimeout;
    private Integer          powerSaveTimeout;

    private Enabled          enableTrayChaining;
    private Enabled          enableKeySound;
    private Enabled          enableAlarmSound;

    private String           moduleVersion;
    private Enabled          enableEam;

    /**
     * heldPrintJobTimeout and enableHeldPrintJobTimeout are stored independently; nothing here
     * keeps one consistent with the other.
     */
    private Integer          heldPrintJobTimeout;
    private Enabled          enableHeldPrintJobTimeout;

    private Enabled          enableAcc;

	
    /**
     * The three xoaWeb fields are compared and hashed last in both equals and hashCode.
     */
    private Integer xoaWebPort;
	private Enabled xoaWebEnableSecureTLS;
    private String xoaWebHomeURI; 
    
    public String getXoaWebHomeURI() {
        return xoaWebHomeURI;
    }
    /**
     * Stores the string as given, without parsing it or checking that it is a URI.
     */
    public void setXoaWebHomeURI(String xoaWebHomeURI) {
        this.xoaWebHomeURI = xoaWebHomeURI;
    }
    public Integer getXoaWebPort() {
        return xoaWebPort;
    }
    /**
     * Any Integer is accepted, including null, zero, negative numbers or values outside the port
     * range.
     */
    public void setXoaWebPort(Integer xoaWebPort) {
        this.xoaWebPort = xoaWebPort;
    }
    public Enabled getXoaWebEnableSecureTLS() {
        return xoaWebEnableSecureTLS;
    }
    public void setXoaWebEnableSecureTLS(Enabled xoaWebEnableSecureTLS) {
        this.xoaWebEnableSecureTLS = xoaWebEnableSecureTLS;
    }   


    public Enabled getEnableAcc()
    {
        return enableAcc;
    }

    public void setEnableAcc(Enabled enableAcc)
    {
        this.enableAcc = enableAcc;
    }

    public Enabled getEnableEam()
    {
        return enableEam;
    }

    public void setEnableEam(Enabled enableEam)
    {
        this.enableEam = enableEam;
    }
    
    public ClockMode getClockMode()
    {
        return clockMode;
    }

    /**
     * As with every setter here, changing a field on an instance already held as a key in a
     * HashSet or HashMap changes its hashCode and can strand that entry.
     */
    public void setClockMode(ClockMode clockMode)
    {
        this.clockMode = clockMode;
    }

    public String getManufacturerName()
    {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName)
    {
        this.manufacturerName = manufacturerName;
    }

    public String getDistributorName()
    {
        return distributorName;
    }

    public void setDistributorName(String distributorName)
    {
        this.distributorName = distributorName;
    }

    public String getModelName()
    {
        return modelName;
    }

    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }

    public String getModelVersion()
    {
        return modelVersion;
    }

    public void setModelVersion(String modelVersion)
    {
        this.modelVersion = modelVersion;
    }

    public Enabled getEnableSoftwareUpdate()
    {
        return enableSoftwareUpdate;
    }

    public void setEnableSoftwareUpdate(Enabled enableSoftwareUpdate)
    {
        this.enableSoftwareUpdate = enableSoftwareUpdate;
    }

    public String getAssetNumber()
    {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber)
    {
        this.assetNumber = assetNumber;
    }

    public String getCustomString1()
    {
        return customString1;
    }

    public void setCustomString1(String customString1)
    {
        this.customString1 = customString1;
    }

    public String getCustomString2()
    {
        return customString2;
    }

    public void setCustomString2(String customString2)
    {
        this.customString2 = customString2;
    }

    public String getCustomString3()
    {
        return customString3;
    }

    public void setCustomString3(String customString3)
    {
        this.customString3 = customString3;
    }

    public String getCustomString4()
    {
        return customString4;
    }

    public void setCustomString4(String customString4)
    {
        this.customString4 = customString4;
    }

    public String getCustomString5()
    {
        return customString5;
    }

    public void setCustomString5(String customString5)
    {
        this.customString5 = customString5;
    }

    public Enabled getIgnoreTonerLow()
    {
        return ignoreTonerLow;
    }

    public void setIgnoreTonerLow(Enabled ignoreTonerLow)
    {
        this.ignoreTonerLow = ignoreTonerLow;
    }

    public Enabled getFwUpdateEnable()
    {
        return fwUpdateEnable;
    }

    public void setFwUpdateEnable(Enabled fwUpdateEnable)
    {
        this.fwUpdateEnable = fwUpdateEnable;
    }
    
    public ColorRegister getColorRegister()
    {
        return colorRegister;
    }

    public void setColorRegister(ColorRegister colorRegister)
    {
        this.colorRegister = colorRegister;
    }

    public Color getColorBlack()
    {
        return colorBlack;
    }

    public void setColorBlack(Color colorBlack)
    {
        this.colorBlack = colorBlack;
    }

    public Color getColorCyan()
    {
        return colorCyan;
    }

    public void setColorCyan(Color colorCyan)
    {
        this.colorCyan = colorCyan;
    }
    
    public Color getColorMagenta()
    {
        return colorMagenta;
    }

    public void setColorMagenta(Color colorMagenta)
    {
        this.colorMagenta = colorMagenta;
    }

    public Color getColorYellow()
    {
        return colorYellow;
    }

    public void setColorYellow(Color colorYellow)
    {
        this.colorYellow = colorYellow;
    }

    public Enabled getColorEnableCustom()
    {
        return colorEnableCustom;
    }

    public void setColorEnableCustom(Enabled colorEnableCustom)
    {
        this.colorEnableCustom = colorEnableCustom;
    }

    public Enabled getEnableTonerSave()
    {
        return enableTonerSave;
    }

    public void setEnableTonerSave(Enabled enableTonerSave)
    {
        this.enableTonerSave = enableTonerSave;
    }

    public Enabled getEnableTonerLowDisplay()
    {
        return enableTonerLowDisplay;
    }

    public void setEnableTonerLowDisplay(Enabled enableTonerLowDisplay)
    {
        this.enableTonerLowDisplay = enableTonerLowDisplay;
    }
    
    public JobOperation getJobOperation()
    {
        return jobOperation;
    }

    public void setJobOperation(JobOperation jobOperation)
    {
        this.jobOperation = jobOperation;
    }

    public Enabled getIgnoreTonerEmpty()
    {
        return ignoreTonerEmpty;
    }

    public void setIgnoreTonerEmpty(Enabled ignoreTonerEmpty)
    {
        this.ignoreTonerEmpty = ignoreTonerEmpty;
    }

    public Integer getConsoleSettingsTimeout()
    {
        return consoleSettingsTimeout;
    }

    public void setConsoleSettingsTimeout(Integer consoleSettingsTimeout)
    {
        this.consoleSettingsTimeout = consoleSettingsTimeout;
    }

    public Altitude getAltitudeAdjust()
    {
        return altitudeAdjust;
    }

    public void setAltitudeAdjust(Altitude altitudeAdjust)
    {
        this.altitudeAdjust = altitudeAdjust;
    }

    public Enabled getEnableAutoContinue()
    {
        return enableAutoContinue;
    }

    public void setEnableAutoContinue(Enabled enableAutoContinue)
    {
        this.enableAutoContinue = enableAutoContinue;
    }

    public Enabled getEnableAutoCR()
    {
        return enableAutoCR;
    }

    public void setEnableAutoCR(Enabled enableAutoCR)
    {
        this.enableAutoCR = enableAutoCR;
    }

    public Integer getPrintJobTimeout()
    {
        return printJobTimeout;
    }

    public void setPrintJobTimeout(Integer printJobTimeout)
    {
        this.printJobTimeout = printJobTimeout;
    }

    public Integer getPowerSaveTimeout()
    {
        return powerSaveTimeout;
    }

    public void setPowerSaveTimeout(Integer powerSaveTimeout)
    {
        this.powerSaveTimeout = powerSaveTimeout;
    }
    
    public Enabled getEnableTrayChaining()
    {
        return enableTrayChaining;
    }

    public void setEnableTrayChaining(Enabled enableTrayChaining)
    {
        this.enableTrayChaining = enableTrayChaining;
    }

    public Enabled getEnableKeySound()
    {
        return enableKeySound;
    }

    public void setEnableKeySound(Enabled enableKeySound)
    {
        this.enableKeySound = enableKeySound;
    }

    public Enabled getEnableAlarmSound()
    {
        return enableAlarmSound;
    }

    public void setEnableAlarmSound(Enabled enableAlarmSound)
    {
        this.enableAlarmSound = enableAlarmSound;
    }

    public String getModuleVersion()
    {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion)
    {
        this.moduleVersion = moduleVersion;
    }

    public Enabled getEnableHeldPrintJobTimeout() {
        return enableHeldPrintJobTimeout;
    }

    /**
     * Leaves heldPrintJobTimeout untouched, so enabling the flag keeps whatever timeout was stored
     * before, possibly null.
     */
    public void setEnableHeldPrintJobTimeout(
            Enabled enableHeldPrintJobTimeout) {
        this.enableHeldPrintJobTimeout = enableHeldPrintJobTimeout;
    }

    public Integer getHeldPrintJobTimeout() {
        return heldPrintJobTimeout;
    }

    /**
     * Stores the value regardless of enableHeldPrintJobTimeout.
     */
    public void setHeldPrintJobTimeout(Integer heldPrintJobTimeout) {
        this.heldPrintJobTimeout = heldPrintJobTimeout;
    }

    
	/**
	 * Compares field by field and returns false at the first difference, so the order of checks
	 * affects only speed, not the result; it must cover the same fields as hashCode so that equal
	 * objects always hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		  // The same instance is equal to itself without any field being checked.
		  if (this == o) return true;
		  // instanceof also yields false for null, so equals(null) returns false; instances of
		  // subclasses pass this test.
		  if (!(o instanceof System)) return false;

		  System system = (System) o;

		  // Enum fields are compared with != because each constant is a single instance, so
		  // identity equality is value equality, and two nulls also match.
		  if (altitudeAdjust != system.altitudeAdjust) return false;
		  // Null-safe string check: with both assetNumber values null it passes, with null on one
		  // side and "A" on the other it returns false, and otherwise String.equals decides, so
		  // differences in case count.
		  if (assetNumber != null ? !assetNumber.equals(system.assetNumber) : system.assetNumber != null)
		   return false;
		  if (clockMode != system.clockMode) return false;
		  if (colorBlack != system.colorBlack) return false;
		  if (colorCyan != system.colorCyan) return false;
		  if (colorEnableCustom != system.colorEnableCustom) return false;
		  if (colorMagenta != system.colorMagenta) return false;
		  if (colorRegister != system.colorRegister) return false;
		  if (colorYellow != system.colorYellow) return false;
		  // Boxed Integers go through equals rather than !=, since != compares references and
		  // could report two equal values outside the small cached range as different.
		  if (consoleSettingsTimeout != null ? !consoleSettingsTimeout.equals(system.consoleSettingsTimeout) :
		   system.consoleSettingsTimeout != null) return false;
		  if (customString1 != null ? !customString1.equals(system.customString1) : system.customString1 != null)
		   return false;
		  if (customString2 != null ? !customString2.equals(system.customString2) : system.customString2 != null)
		   return false;
		  if (customString3 != null ? !customString3.equals(system.customString3) : system.customString3 != null)
		   return false;
		  if (customString4 != null ? !customString4.equals(system.customString4) : system.customString4 != null)
		   return false;
		  if (customString5 != null ? !customString5.equals(system.customString5) : system.customString5 != null)
		   return false;
		  if (distributorName != null ? !distributorName.equals(system.distributorName) : system.distributorName != null)
		    return false;
		  if (enableAlarmSound != system.enableAlarmSound) return false;
		  if (enableAutoCR != system.enableAutoCR) return false;
		  if (enableAutoContinue != system.enableAutoContinue) return false;
		  if (enableKeySound != system.enableKeySound) return false;
		  if (enableSoftwareUpdate != system.enableSoftwareUpdate) return false;
		  if (enableTonerLowDisplay != system.enableTonerLowDisplay) return false;
		  if (enableTonerSave != system.enableTonerSave) return false;
		  if (enableTrayChaining != system.enableTrayChaining) return false;
		  if (fwUpdateEnable != system.fwUpdateEnable) return false;
		  if(enableEam!=system.enableEam) return false;
		  if (ignoreTonerEmpty != system.ignoreTonerEmpty) return false;
		  if (ignoreTonerLow != system.ignoreTonerLow) return false;
		  if (jobOperation != system.jobOperation) return false;
		  if (manufacturerName != null ? !manufacturerName.equals(system.manufacturerName) : system.manufacturerName != null)
		    return false;
		  if (modelName != null ? !modelName.equals(system.modelName) : system.modelName != null)
		   return false;
		  if (modelVersion != null ? !modelVersion.equals(system.modelVersion) : system.modelVersion != null)
		   return false;
		  if (moduleVersion != null ? !moduleVersion.equals(system.moduleVersion) : system.moduleVersion != null)
		   return false;
		  if (powerSaveTimeout != null ? !powerSaveTimeout.equals(system.powerSaveTimeout) : system.powerSaveTimeout != null)
		    return false;
		  if (printJobTimeout != null ? !printJobTimeout.equals(system.printJobTimeout) : system.printJobTimeout != null)
		   return false;
		  // The timeout and its enable flag are checked separately, so two instances with the flag
		  // off but different timeouts are not equal.
		  if(heldPrintJobTimeout != null ? !heldPrintJobTimeout.equals(system.heldPrintJobTimeout) : system.heldPrintJobTimeout != null)
		   return false;
		  if(enableHeldPrintJobTimeout != system.enableHeldPrintJobTimeout) return false;
		  if(enableAcc != system.enableAcc) return false;
		  if(xoaWebEnableSecureTLS != system.xoaWebEnableSecureTLS) return false;
		  // xoaWebPort uses the same null-safe Integer pattern as the timeouts above.
		  if (xoaWebPort != null ? !xoaWebPort.equals(system.xoaWebPort) : system.xoaWebPort != null) return false;
		  if (xoaWebHomeURI != null ? !xoaWebHomeURI.equals(system.xoaWebHomeURI) : system.xoaWebHomeURI != null) return false;
		  // Reached only when all 41 fields matched.
		  return true;
		 
	}

	/**
	 * Combines the 41 fields in a fixed order with the multiply-by-31 scheme, using 0 for any null
	 * field; it covers exactly the fields equals compares, which keeps equal objects on equal hash
	 * codes.
	 */
	@Override
	public int hashCode() {
		  // Starts from clockMode's hash, or 0; with every field null, each later step computes 31
		  // * 0 + 0, so a freshly built instance hashes to 0.
		  int result = (clockMode != null ? clockMode.hashCode() : 0);
		  // Each step multiplies the running value by 31 before adding the next field's hash, so
		  // field order matters, and overflow simply wraps in int arithmetic.
		  result = 31 * result + (manufacturerName != null ? manufacturerName.hashCode() : 0);
		  result = 31 * result + (distributorName != null ? distributorName.hashCode() : 0);
		  result = 31 * result + (modelName != null ? modelName.hashCode() : 0);
		  result = 31 * result + (modelVersion != null ? modelVersion.hashCode() : 0);
		  result = 31 * result + (enableSoftwareUpdate != null ? enableSoftwareUpdate.hashCode() : 0);
		  result = 31 * result + (assetNumber != null ? assetNumber.hashCode() : 0);
		  result = 31 * result + (customString1 != null ? customString1.hashCode() : 0);
		  result = 31 * result + (customString2 != null ? customString2.hashCode() : 0);
		  result = 31 * result + (customString3 != null ? customString3.hashCode() : 0);
		  result = 31 * result + (customString4 != null ? customString4.hashCode() : 0);
		  result = 31 * result + (customString5 != null ? customString5.hashCode() : 0);
		  result = 31 * result + (ignoreTonerLow != null ? ignoreTonerLow.hashCode() : 0);
		  result = 31 * result + (ignoreTonerEmpty != null ? ignoreTonerEmpty.hashCode() : 0);
		  result = 31 * result + (fwUpdateEnable != null ? fwUpdateEnable.hashCode() : 0);
		  result = 31 * result + (enableEam != null ? enableEam.hashCode() : 0);
		  // Enum constants use Object's identity-based hashCode, so any result that includes a set
		  // enum field can vary from one JVM run to the next and should not be stored or sent
		  // elsewhere.
		  result = 31 * result + (colorRegister != null ? colorRegister.hashCode() : 0);
		  result = 31 * result + (colorBlack != null ? colorBlack.hashCode() : 0);
		  result = 31 * result + (colorCyan != null ? colorCyan.hashCode() : 0);
		  result = 31 * result + (colorMagenta != null ? colorMagenta.hashCode() : 0);
		  result = 31 * result + (colorYellow != null ? colorYellow.hashCode() : 0);
		  result = 31 * result + (colorEnableCustom != null ? colorEnableCustom.hashCode() : 0);
		  result = 31 * result + (enableTonerSave != null ? enableTonerSave.hashCode() : 0);
		  result = 31 * result + (enableTonerLowDisplay != null ? enableTonerLowDisplay.hashCode() : 0);
		  result = 31 * result + (jobOperation != null ? jobOperation.hashCode() : 0);
		  result = 31 * result + (consoleSettingsTimeout != null ? consoleSettingsTimeout.hashCode() : 0);
		  result = 31 * result + (altitudeAdjust != null ? altitudeAdjust.hashCode() : 0);
		  result = 31 * result + (enableAutoContinue != null ? enableAutoContinue.hashCode() : 0);
		  result = 31 * result + (enableAutoCR != null ? enableAutoCR.hashCode() : 0);
		  result = 31 * result + (printJobTimeout != null ? printJobTimeout.hashCode() : 0);
		  result = 31 * result + (powerSaveTimeout != null ? powerSaveTimeout.hashCode() : 0);
		  result = 31 * result + (enableTrayChaining != null ? enableTrayChaining.hashCode() : 0);
		  result = 31 * result + (enableKeySound != null ? enableKeySound.hashCode() : 0);
		  result = 31 * result + (enableAlarmSound != null ? enableAlarmSound.hashCode() : 0);
		  result = 31 * result + (moduleVersion != null ? moduleVersion.hashCode() : 0);
		  result = 31 * result + (enableHeldPrintJobTimeout != null ? enableHeldPrintJobTimeout.hashCode() : 0);
		  result = 31 * result + (heldPrintJobTimeout != null ? heldPrintJobTimeout.hashCode() : 0);
		  result = 31 * result + (enableAcc != null ? enableAcc.hashCode() : 0);
		  result = 31 * result + (xoaWebEnableSecureTLS != null ? xoaWebEnableSecureTLS.hashCode() : 0);
		  // Worked case: if only xoaWebPort is 8080 and every other field is null, result is still
		  // 0 before this line and becomes 8080 here, because Integer's hash is its value; the
		  // final step then gives 31 * 8080 + 0 = 250480.
		  result = 31 * result + (xoaWebPort != null ? xoaWebPort.hashCode() : 0);
		  result = 31 * result + (xoaWebHomeURI != null ? xoaWebHomeURI.hashCode() : 0);
		  
		  // Any overflow in the steps above has already wrapped, so the returned value may be
		  // negative.
		  return result;
		 
	}

}
