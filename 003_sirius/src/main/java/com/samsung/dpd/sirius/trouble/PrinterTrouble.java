/*
 * Holds one mapping between a printer alert, given by its group and code, and a numeric printer
 * error. It can also carry a trouble id, a description and two int settings, nAlertOnly and
 * nErrorOnly. The constructors only assign fields, and every field is public and mutable.
 */
package com.samsung.dpd.sirius.trouble;

import com.samsung.dpd.sopapi.attributes.Alert;

public class PrinterTrouble
{
    public Alert.Group      alertGroup;
    public Alert.Code       alertCode;
    public int              printerError;
    public int              troubleID;
    public String           troubleDescription;
    /**
     * Both settings stay 0 unless one of the two constructors that take them is used.
     */
    public int              nAlertOnly = 0;
    public int              nErrorOnly = 0;
    
    public PrinterTrouble ()
    {
        alertGroup = null;
        alertCode = null;
        troubleID = 0;
        printerError = 0;
    }
    public PrinterTrouble (Alert.Group aGroup, Alert.Code aCode, int err)
    {
        alertGroup = aGroup;
        alertCode = aCode;
        printerError = err;
    }
    public PrinterTrouble (Alert.Group aGroup, Alert.Code aCode, int err,
                            int aOnly, int eOnly)
    {
        alertGroup = aGroup;
        alertCode = aCode;
        printerError = err;
        nAlertOnly = aOnly;
        nErrorOnly = eOnly;
    }    
    /**
     * Java tells this apart from the preceding five-argument constructor only by the String type
     * of the fifth parameter; nAlertOnly and nErrorOnly stay 0 here.
     */
    public PrinterTrouble (Alert.Group aGroup, Alert.Code aCode, int err,
                            int troubleID, String troubleDescription)
    {
        alertGroup = aGroup;
        alertCode = aCode;
        printerError = err;
        this.troubleID = troubleID;
        this.troubleDescription = troubleDescription;
    }
    public PrinterTrouble (Alert.Group aGroup, Alert.Code aCode, int err,
                            int troubleID, String troubleDescription,
                            int nAlertOnly, int nErrorOnly)
    {
        alertGroup = aGroup;
        alertCode = aCode;
        printerError = err;
        this.troubleID = troubleID;
        this.troubleDescription = troubleDescription;
        this.nAlertOnly = nAlertOnly;
        this.nErrorOnly = nErrorOnly;
    }
}
