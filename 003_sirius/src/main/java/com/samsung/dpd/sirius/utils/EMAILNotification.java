/*
 * Sends trouble alerts by SMTP mail and registers itself as the EMAIL notification channel. Spring
 * injects four collaborators through @Required setters, and afterPropertiesSet then publishes the
 * bean in the OSGi registry under the AlertNotificationInterface name, where
 * AlertNotificationServicesManager finds it. Each send reads the mail server settings anew and
 * builds a JavaMail session from them. It then splits the comma separated recipient list taken
 * from a JSON argument and renders subject and body through a named trouble template. It reports
 * true only if the message was handed to the transport without error.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;

public class EMAILNotification implements AlertNotificationInterface, InitializingBean {

    private static final Logger logger = Logger.getLogger(EMAILNotification.class.getName());
    private TroubleRepository troubleRepository;

    /**
     * Charset used for both subject and body text.
     */
    private static final String MESSAGE_ENCODING = "UTF-8";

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

    public String getNotificationType() {
        return "EMAIL";
    }

    public String getNotificationScript() {
        return "/core/js/trouble/emailNotificationPanel.js";
    }


    public void afterPropertiesSet() throws Exception {
        // Runs only after Spring has set every property, so the bean is published with its
        // collaborators in place.
        Activator.getBundleContext().registerService(AlertNotificationInterface.class.getName(), this, null);
    }

    public boolean sendNotification(String targetAddr, TroubleInstance troubleInstance, Locale locale) {
        // The argument is a JSON object, not a bare address: its registrationEMail key holds the
        // recipients and registrationEMailTemplate holds the template name.
        JSONObject json = (JSONObject) JSONSerializer.toJSON(targetAddr);


        Properties properties = new Properties();
        final EmailSettings emailSettings = new EmailSettings();
        // Settings are loaded on each call, so changes to the mail configuration apply to the next
        // alert without a restart.
        propertiesRepository.loadBean(emailSettings);

        // Without a sender address and a server nothing is sent, and the method falls through to
        // return false.
        if (!emailSettings.getFromAddress().isEmpty() && !emailSettings.getServer().isEmpty()){

            properties.put("mail.smtp.host", emailSettings.getServer());
            properties.put("mail.smtp.port", Integer.toString(emailSettings.getPort()));

            if (emailSettings.isRequireAuth()) {
                properties.put("mail.smtp.auth", "true");
            }

            // For SSL the socket factory is put on the same port as SMTP and fallback to a plain
            // socket is turned off, so the connection fails rather than dropping encryption.
            if (emailSettings.isUseSsl()) {
                properties.put("mail.smtp.socketFactory.port", Integer.toString(emailSettings.getPort()));
                properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                properties.put("mail.smtp.socketFactory.fallback", "false");
            }

            boolean debug = false;
            // The authenticator only supplies credentials; JavaMail asks for them when
            // mail.smtp.auth is true.
            Session emailSession = Session.getInstance(properties, new javax.mail.Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(emailSettings.getLogin(), emailSettings.getPassword());
                }
            });
            emailSession.setDebug(debug);
            MimeMessage emailMessage = new MimeMessage(emailSession);

            try {
                emailMessage.setFrom(new InternetAddress(emailSettings.getFromAddress()));
            } catch (AddressException e) {
                e.printStackTrace();
                return false;
            } catch (MessagingException e) {
                e.printStackTrace();
                return false;
            }

            List<String> recipients = new ArrayList<String>();
            int index = 0;
            int oldIndex = 0;
            int size;

            String addr = json.getString("registrationEMail");

            // An empty recipient string skips sending and returns false.
            if (addr.length() > 0) {
                // split the comma separated recipient list
                while ((index = addr.indexOf(",", oldIndex)) >= 0) {
                    recipients.add(addr.substring(oldIndex, index));
                    oldIndex = index + 1;
                }
                // Each comma ends one entry, and the tail after the last comma is added only if
                // non-empty. For example, p,q yields p and q, and p,q, yields the same two because
                // oldIndex reaches the length.
                if (oldIndex < (size = addr.length())) {
                    recipients.add(addr.substring(oldIndex, size));
                }
                InternetAddress[] emailTo = new InternetAddress[recipients.size()];
                for (int i = 0; i < recipients.size(); i++) {
                    String toEmailAddress = recipients.get(i);

                    try {

                        // One invalid address aborts the whole send with false; no partial
                        // recipient list is used.
                        emailTo[i] = new InternetAddress(toEmailAddress);
                    } catch (AddressException e) {
                        e.printStackTrace();
                        return false;

                    }
                }

                try {
                    emailMessage.setRecipients(javax.mail.Message.RecipientType.TO, emailTo);
                } catch (MessagingException e) {
                    e.printStackTrace();
                    return false;

                }

                // Trouble info is built before the template is fetched and renders subject and
                // body from the same trouble instance and locale.
                TroubleInfoBuilder.buildTroubleInfo(troubleInstance, locale);
                TroubleEmailTemplate template = troubleRepository.getTroubleEmailTemplate(json.getString("registrationEMailTemplate"));
                // The template receives the device manager and descriptor provider on every send,
                // before it renders.
                template.setDeviceManager(deviceManager);
                template.setDescriptorsProvider(descriptorsProvider);

                try {
                    emailMessage.setSubject(template.getMessageSubject(troubleInstance, locale), MESSAGE_ENCODING);
                    emailMessage.setText(template.getMessageBody(troubleInstance, locale), MESSAGE_ENCODING);
                    Transport.send(emailMessage, emailMessage.getAllRecipients());
                } catch (MessagingException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

        }
        return false;
    }
}
