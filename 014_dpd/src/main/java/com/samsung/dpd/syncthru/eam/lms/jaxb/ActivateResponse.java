package com.samsung.dpd.syncthru.eam.lms.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds activatekey directly, so JAXB bypasses the getter and setter; renaming this
 * class does not change the XML element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "activatekey"
})
@XmlRootElement(name = "ActivateResponse")
public class ActivateResponse
{
   /**
    * activatekey value.
    */
   @XmlElement(required = true)
   protected String activatekey;

   /**
    * the getter of activatekey value.
    * @return the value of the field.
    */
   public String getActivatekey()
   {
      return activatekey;
   }

   /**
    * the setter of activatekey value.
    * @param value the activatekey is set to the value.
    */
   public void setActivatekey(final String value)
   {
      activatekey = value;
   }

}
