package com.samsung.dpd.syncthru.eam.lms.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * errorcode binds to the ErrorCode enum, so an XML value outside its listed codes maps to no
 * constant when unmarshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "errorcode"
})
@XmlRootElement(name = "ErrorResponse")

public class ErrorResponse
{
   /**
    * errorcode value.
    */
   @XmlElement(required = true)
   protected ErrorCode errorcode;

   /**
    * the getter of errorcode value.
    * @return the value of the field
    */
   public ErrorCode getErrorcode()
   {
      return errorcode;
   }

   /**
    * the setter of errorcode value.
    * @param value the errorcode is set to the value.
    */
   public void setErrorcode(final ErrorCode value)
   {
      errorcode = value;
   }


}
