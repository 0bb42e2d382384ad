package com.samsung.dpd.syncthru.eam.lms.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder leaves the order of version and tid unspecified, so output may list them in
 * either order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "VersionResponse")

public class VersionResponse
{
   /**
    * version value.
    */
   @XmlElement(required = true)
   protected String version;
   // Like version, required only marks the element mandatory in a generated schema; setTid does
   // not check it.
   @XmlElement(required = true)
   protected String tid;

   /**
    * the getter of version value.
    * @return the value of the field.
    */
   public String getVersion()
   {
      return version;
   }

   /**
    * the setter of version value.
    * @param value the version is set to the value.
    */
   public void setVersion(final String value)
   {
      version = value;
   }

   /**
    * the getter of tid.
    * @return tid field.
    */
   public String getTid()
   {
      return tid;
   }


   /**
    * the setter of tid.
    * @param value tid field.
    */
   public void setTid(final String value)
   {
      tid = value;
   }

}
