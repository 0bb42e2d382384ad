/*
 * Writes a byte array from the model to the response as an attachment, with content type, file
 * name and length taken from other model entries. The whole array goes out in one write and is
 * then flushed.
 */
package com.samsung.dpd.sirius.configuration;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

/**
 * Sends the model's "fileData" bytes as a download named "fileName" of type "fileType"
 */
public class ExportView extends AbstractView {

   @Override
   protected void renderMergedOutputModel( Map model, HttpServletRequest request, HttpServletResponse response )
         throws Exception {
      byte[] fileData = (byte[]) model.get( "fileData" );
      response.setContentType( (String) model.get( "fileType" ) );
      response.setHeader( "Content-Disposition", "attachment;filename=\"" + model.get( "fileName" ) + "\"" );
      // The length is taken from the array itself, so the header matches the bytes written next.
      response.setContentLength( fileData.length );
      response.getOutputStream().write( fileData );
      response.getOutputStream().flush();
   }
}
