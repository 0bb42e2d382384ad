package com.samsung.dpd.syncthru.eam.lms.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This registry lets a JAXBContext built for the package find the three root classes; ErrorCode is
 * reached through ErrorResponse.
 */
@XmlRegistry
public class ObjectFactory
{
   /**
    * the true constructor of activate response.
    * @return the built object.
    */
   public ActivateResponse createActivateResponse()
   {
      return new ActivateResponse();
   }

   /**
    * the true constructor of version response.
    * @return the built object.
    */
   public VersionResponse createVersionResponse()
   {
      return new VersionResponse();
   }

   /**
    * the true constructor of error response.
    * @return the built object.
    */
   public ErrorResponse createErrorResponse()
   {
      return new ErrorResponse();
   }

}
