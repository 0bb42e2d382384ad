/*
 * Sends an alert about a trouble as an email over SMTP, and registers itself as the "EMAIL"
 * alert-notification service. sendNotification reads the stored email settings, takes the
 * recipients and template name from the notificationData JSON, and builds a MimeMessage. The
 * message's subject and body come from the trouble email template. Each failure returns false, and
 * most print the exception, while true is returned only after the message has been handed to the
 * transport. The four collaborators must be injected before afterPropertiesSet publishes the bean.
 */
package com.samsung.dpd.sirius.utils;

import com.samsung.dpd.sirius.Activator;
import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.email.EmailSettings;
import com.samsung.dpd.sirius.device.DeviceManager;
import com.samsung.dpd.sirius.device.propertydescriptor.DescriptorsProvider;
import com.samsung.dpd.sirius.trouble.TroubleEmailTemplate;
import com.samsung.dpd.sirius.trouble.TroubleInfoBuilder;
import com.samsung.dpd.sirius.trouble.TroubleInstance;
import com.samsung.dpd.sirius.trouble.TroubleRepository;
import com.sun.mail.smtp.SMTPTransport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;

public class EMAILNotification implements AlertNotificationInterface, InitializingBean {
	private static final Logger logger = Logger.getLogger(EMAILNotification.class.getName());
	
	private static final String MESSAGE_ENCODING = "UTF-8";
			
	private TroubleRepository troubleRepository;
	private PropertiesRepository propertiesRepository;
	private DeviceManager deviceManager;
	private DescriptorsProvider descriptorsProvider;
	
	@Required
	public void setTroubleRepository(TroubleRepository troubleRepository) {
		this.troubleRepository = troubleRepository;
	}

	@Required
	public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
		this.propertiesRepository = propertiesRepository;
	}
	
	@Required
	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

	@Required
	public void setDescriptorsProvider(DescriptorsProvider descriptorsProvider) {
		this.descriptorsProvider = descriptorsProvider;
	}
	
	@Override
	public String getNotificationType() {
		return "EMAIL";
	}

	@Override
	public String getNotificationScript() {
		return "/core/js/trouble/emailNotificationPanel.js";
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		 // Spring calls this after the @Required setters, so the instance is already wired when it
		 // enters the bundle registry. No service properties are attached.
		 Activator.getBundleContext().registerService(AlertNotificationInterface.class.getName(), this, null);
	}

	@Override
	public boolean sendNotification(String notificationData, TroubleInstance trouble, Locale locale) {
		
		// The data must be a JSON object; the recipient list and template name are read from it
		// below.
		JSONObject notificationJSON = (JSONObject) JSONSerializer.toJSON(notificationData);
		
		Properties mailServerProperties = new Properties();
		
		EmailSettings emailSettings = new EmailSettings();
		propertiesRepository.loadBean(emailSettings);
		
		// A missing sender or server stops the send before any session or message is created.
		if (emailSettings.getFromAddress().isEmpty() || emailSettings.getServer().isEmpty()) {
        	return false;
        }
        
        mailServerProperties.put("mail.smtp.host", emailSettings.getServer());
        mailServerProperties.put("mail.smtp.port", emailSettings.getPort());
        // The auth flag only tells JavaMail to authenticate. The login and password are supplied
        // later, at connect time.
        if (emailSettings.isRequireAuth()) {
        	mailServerProperties.put("mail.smtp.auth", "true");
        }
        
        boolean debug = false;
        
        // A fresh session per call so that changed mail settings take effect
        Session emailSession = Session.getInstance(mailServerProperties, null);
        
        emailSession.setDebug(debug);	
        
        MimeMessage message = new MimeMessage(emailSession);
               
        try {
            message.setFrom(new InternetAddress(emailSettings.getFromAddress()));
        } catch (AddressException e) {
			e.printStackTrace();
			return false;
		} catch (MessagingException e) {
			e.printStackTrace();
			return false;
		}
        
        List<String> registrationEMailList = new ArrayList<String>();
        String registrationEMails = notificationJSON.getString("registrationEMail");
        
        // An empty recipient string returns false before any parsing takes place.
        if (registrationEMails.length() <= 0) {
        	return false;
        }
        
        // Split the comma separated recipient list
        int startIndex = 0;
        int index = registrationEMails.indexOf(",", startIndex);
        
		while (index >= 0) {
			
			String tempEmail = registrationEMails.substring(startIndex, index);			
		    registrationEMailList.add(tempEmail);
		    startIndex = index + 1;
		    index = registrationEMails.indexOf(",", startIndex);
		}
		
		// This adds the part after the last comma, or the whole string when there is no comma. It
		// adds nothing when the string ends with a comma.
		if (startIndex < registrationEMails.length()) {
		    registrationEMailList.add(registrationEMails.substring(startIndex, registrationEMails.length()));
		}
		
		InternetAddress[] addressTo = new InternetAddress[registrationEMailList.size()];
		
		for (int i = 0; i < registrationEMailList.size(); i++) {
			
			try {
				
				// One unparsable address aborts the whole notification, so no recipient gets the
				// email.
				addressTo[i] = new InternetAddress(registrationEMailList.get(i));
				
			} catch (AddressException e) {
				e.printStackTrace();
				return false;
			}  
		}
		
		try {
			message.setRecipients(Message.RecipientType.TO, addressTo);
		} catch (MessagingException e) {
			e.printStackTrace();
			return false;
		}
		
		// This is called only for its effect before the template renders; its result is not
		// assigned.
		TroubleInfoBuilder.buildTroubleInfo(trouble, locale);
		// The template is looked up by the name given in the notification data's
		// "registrationEMailTemplate" field.
		TroubleEmailTemplate troubleEmailTemplate = troubleRepository.getTroubleEmailTemplate(notificationJSON.getString("registrationEMailTemplate"));
		
		// The template receives these collaborators before it produces the subject and body.
		troubleEmailTemplate.setDeviceManager(deviceManager);
		troubleEmailTemplate.setDescriptorsProvider(descriptorsProvider);
		
		 try {
			 
	        	message.setSubject(troubleEmailTemplate.getMessageSubject(trouble, locale), MESSAGE_ENCODING);
	        	message.setText(troubleEmailTemplate.getMessageBody(trouble, locale), MESSAGE_ENCODING);
	        
	            // The transport comes from the same session, so the no-argument connect() uses the
	            // host, port and auth properties set above.
	            SMTPTransport transport = (SMTPTransport) emailSession.getTransport("smtp");
	            
	            if (emailSettings.isRequireAuth()) {       
		            
	            	transport.connect(emailSettings.getServer(), emailSettings.getPort(), emailSettings.getLogin(), emailSettings.getPassword());                    
	            }
	            else {            	
	            	transport.connect();
	            }
	                        
	            // The message goes to every address set as a TO recipient above.
	            transport.sendMessage(message, message.getAllRecipients());
	            transport.close();	
	            
	        } catch (MessagingException e) {
	        	e.printStackTrace();
				return false;
			}
			
		// This is reached only when sendMessage and close complete without a MessagingException.
		return true;
	}
	
	
	
}
