package com.samsung.dpd.syncthru.eam.lms.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ErrorCode")
@XmlEnum
public enum ErrorCode
{
   /**
    * The XmlEnumValue string is the XML form and fromValue matches the constructor argument, so
    * keep both strings identical for each constant.
    */
   @XmlEnumValue("E100") E_100("E100"),
   @XmlEnumValue("E101") E_101("E101"),
   @XmlEnumValue("E102") E_102("E102"),
   @XmlEnumValue("E200") E_200("E200"),
   @XmlEnumValue("E201") E_201("E201"),
   @XmlEnumValue("E301") E_301("E301"),
   @XmlEnumValue("E302") E_302("E302"),
   @XmlEnumValue("E304") E_304("E304"),
   @XmlEnumValue("E305") E_305("E305"),
   @XmlEnumValue("E306") E_306("E306"),
   @XmlEnumValue("E307") E_307("E307"),
   @XmlEnumValue("E900") E_900("E900");
   /**
    * value field.
    */
   private final String value;

   /**
    * Constructor.
    * @param value the value is set to the field.
    */
   ErrorCode(final String value)
   {
      this.value = value;
   }

   /**
    * the getter of value.
    * @return the value of the field.
    */
   public String value()
   {
      return value;
   }

   /**
    * looks up the constant matching the value.
    * @param value the value to look up.
    * @return the matching constant.
    * @throws IllegalArgumentException if no constant matches.
    */
   public static ErrorCode fromValue(final String value)
   {
      // Linear scan over every constant; a null or unknown value such as "E303" matches nothing
      // and reaches the throw.
      for (ErrorCode c: ErrorCode.values()) {
         if (c.value.equals(value)) {
            return c;
         }
      }
      throw new IllegalArgumentException(value);
   }

}
