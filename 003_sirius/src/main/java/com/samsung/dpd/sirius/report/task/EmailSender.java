/*
 * Sends mail over SMTP using settings read from the properties repository on every call. Both
 * sendEmail variants follow the same order: load and check the settings, build a JavaMail Session
 * from them, build a message with sender, TO recipients and subject, then set the body and send.
 * The plain-text variant lets MessagingException through, while the multipart variant wraps
 * failures in the unchecked EmailSendingException.
 */
package com.samsung.dpd.sirius.report.task;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.email.EmailSettings;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailSender {
    private static final Logger logger = Logger.getLogger(EmailSender.class.getName());

    /**
     * Unchecked, so callers of the multipart sendEmail need not declare it; loadSettings also
     * throws it for missing settings in both variants.
     */
    public static class EmailSendingException extends RuntimeException {
        public EmailSendingException(String message) {
            super(message);
        }

        public EmailSendingException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private PropertiesRepository propertiesRepository;

    public EmailSender(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    public void sendEmail(String[] recipients, String subject, String text) throws MessagingException {
        EmailSettings settings = loadSettings();
        Session session = prepareSession(settings.isRequireAuth(), settings.getServer(), settings.getPort(), settings.isUseSsl(),
                settings.getLogin(), settings.getPassword());
        Message message = prepareMessage(session, settings.getFromAddress(), recipients,
                subject);
        message.setContent(text, "text/plain");
        // Sends to the TO addresses set by prepareMessage, using the session's host, port and
        // authenticator.
        Transport.send(message, message.getAllRecipients());
    }

    public void sendEmail(String[] recipients, String subject, MimeBodyPart... parts) {
        try {
            EmailSettings settings = loadSettings();
            Session session = prepareSession(settings.isRequireAuth(), settings.getServer(), settings.getPort(), settings.isUseSsl(),
                    settings.getLogin(), settings.getPassword());
            Message message = prepareMessage(session, settings.getFromAddress(), recipients, subject);
            Multipart mp = new MimeMultipart();
            // A part that cannot be added is logged and skipped, so the mail may go out with fewer
            // parts than were passed.
            for (MimeBodyPart part: parts) {
                try {
                    mp.addBodyPart(part);
                } catch (MessagingException e) {
                    logger.log(Level.WARNING, "Message body cannot be created", e);
                }
            }
            try {
                message.setContent(mp);
            } catch (MessagingException e) {
                throw new EmailSendingException("Wrong addresses provided", e);
            }
            Transport.send(message, message.getAllRecipients());
        } catch (AddressException e) {
            throw new EmailSendingException("Wrong address provided", e);
        } catch (MessagingException e) {
            throw new EmailSendingException("Message preparation exception", e);
        }
    }

    /**
     * A fresh EmailSettings bean is filled on each call, so changed settings take effect on the
     * next mail. An empty sender address or server stops sending with EmailSendingException.
     */
    private EmailSettings loadSettings() {
        EmailSettings settings = new EmailSettings();
        propertiesRepository.loadBean(settings);
        if (settings.getFromAddress().isEmpty() || settings.getServer().isEmpty()) {
            throw new EmailSendingException("No settings for email sending provided");
        }
        return settings;
    }


    /**
     * The one port value serves as the SMTP port and, with SSL, as the socket factory port.
     */
    private Session prepareSession(boolean requireAuth, String emailServer, Integer port, boolean useSsl, final String login,
                                   final String password) {
        Properties props = new Properties();
        props.put("mail.smtp.host", emailServer);
        props.put("mail.smtp.port", port.toString());
        if (requireAuth) {
            props.put("mail.smtp.auth", "true");
        }

        if (useSsl) {
            props.put("mail.smtp.socketFactory.port", port.toString());
            // With fallback set to false, JavaMail does not retry with a plain socket when the SSL
            // socket cannot be created.
            props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.socketFactory.fallback", "false");
        }
        boolean isDebug = false;
        // The authenticator is always attached, but JavaMail asks it for credentials only when
        // mail.smtp.auth is true.
        Session session = Session.getInstance(props,
                new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(login, password);
                    }
                });
        session.setDebug(isDebug);
        return session;
    }

    private Message prepareMessage(Session session, String fromAddress, String [] recipients, String subject)
            throws AddressException, MessagingException {
        Message mimeMessage = new MimeMessage(session);
        mimeMessage.setFrom(new InternetAddress(fromAddress));
        // Each recipient is parsed as an InternetAddress; the first malformed one throws
        // AddressException and no message is returned.
        InternetAddress [] recipientsNew = new InternetAddress[recipients.length];
        for (int i = 0; i < recipients.length; i++) {
            InternetAddress to = new InternetAddress(recipients[i]);
            recipientsNew[i] = to;
        }
        mimeMessage.setRecipients(Message.RecipientType.TO, recipientsNew);
        mimeMessage.setSubject(subject);
        return mimeMessage;
    }
}
