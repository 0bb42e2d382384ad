/*
 * Sends mail over SMTP, loading its settings from PropertiesRepository again on every send. Both
 * sendEmail overloads follow the same order: load and check the settings, build a Session from
 * host, port and the auth flag, build a MimeMessage with sender, TO recipients and subject, set
 * the body, then open an SMTP transport, send to all recipients and close the transport. The
 * plain-text overload lets MessagingException escape to the caller, while the multipart overload
 * wraps these failures in the unchecked EmailSendingException.
 */
package com.samsung.dpd.sirius.report.task;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.email.EmailSettings;
import com.sun.mail.smtp.SMTPTransport;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailSender {

    /**
     * The exception is unchecked, so callers of the multipart overload need no throws clause.
     * loadSettings also throws it when settings are missing, and it reaches callers of both
     * overloads.
     */
    public static class EmailSendingException extends RuntimeException {

        public EmailSendingException(String message) {
            super(message);
        }

        public EmailSendingException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static final Logger logger = Logger.getLogger(EmailSender.class.getName());

    private PropertiesRepository propertiesRepository;

    public EmailSender(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    /**
     * Send email with text content.
     * @throws MessagingException
     */
    public void sendEmail(String[] recipients, String subject, String content) throws MessagingException {
        EmailSettings emailSettings = loadSettings();
        Session session = prepareSession(emailSettings.isRequireAuth(), emailSettings.getServer(), emailSettings.getPort());
        Message message = prepareMessage(session, emailSettings.getFromAddress(),  recipients, subject);
        // The body is declared as text/plain, so any markup in content is sent as literal text.
        message.setContent(content, "text/plain");
        sendMessage(session, message, emailSettings.isRequireAuth(), emailSettings.getServer(), emailSettings.getPort(),
                emailSettings.getLogin(), emailSettings.getPassword());
    }


    public void sendEmail(String[] recipients, String subject, MimeBodyPart... mimeBodyParts) {
        try {
            EmailSettings emailSettings = loadSettings();
            Session session = prepareSession(emailSettings.isRequireAuth(), emailSettings.getServer(), emailSettings.getPort());
            Message message = prepareMessage(session, emailSettings.getFromAddress(),  recipients, subject);

            Multipart multipart = new MimeMultipart();
            // A part that cannot be added is logged and skipped, and the mail still goes out with
            // the remaining parts. With no parts at all, an empty multipart is set as the body.
            for (MimeBodyPart mimeBodyPart: mimeBodyParts){
                try {
                    multipart.addBodyPart(mimeBodyPart);
                } catch (MessagingException ex){
                    logger.log(Level.WARNING, "Message body cannot be created", ex);
                }
            }

            try{
                message.setContent(multipart);
            } catch(MessagingException ex){
                throw new EmailSendingException("Wrong addresses provided", ex);
            }

            sendMessage(session, message, emailSettings.isRequireAuth(), emailSettings.getServer(), emailSettings.getPort(),
                    emailSettings.getLogin(), emailSettings.getPassword());

        } catch (AddressException e) {
            // AddressException is caught before its superclass MessagingException; reversing the
            // two catches would not compile, because the second would be unreachable.
            throw new EmailSendingException("Wrong address provided", e);
        } catch (MessagingException e) {
            throw new EmailSendingException("Message preparation exception", e);
        }
    }

    private EmailSettings loadSettings() {
        EmailSettings emailSettings = new EmailSettings();
        propertiesRepository.loadBean(emailSettings);
        // Both the sender address and the server are required, and an empty value in either stops
        // the send before any session is built.
        if (emailSettings.getFromAddress().isEmpty() || emailSettings.getServer().isEmpty()) {
            throw new EmailSendingException("No settings for email sending provided");
        }
        return emailSettings;
    }

    private Session prepareSession(boolean requireAuth, String server, Integer port) {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", server);
        properties.put("mail.smtp.port", port);
        // The properties only switch authentication on; the login and password are supplied at
        // connect time in sendMessage.
        if (requireAuth) {
            properties.put("mail.smtp.auth", "true");
        }
        boolean debug = false;
        // Each send creates a new Session with no Authenticator.
        Session session = Session.getInstance(properties, null);
        session.setDebug(debug);
        return session;
    }

    private Message prepareMessage(Session session, String fromAddr, String[] toAddr, String subject) throws AddressException, MessagingException {
        Message msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(fromAddr));
        InternetAddress[] address = new InternetAddress[toAddr.length];
        // Recipients are parsed one by one, and a single bad address throws AddressException
        // before anything is sent.
        for (int i = 0; i < toAddr.length; i++) {
            address[i] = new InternetAddress(toAddr[i]);
        }
        msg.setRecipients(Message.RecipientType.TO, address);
        msg.setSubject(subject);
        return msg;
    }

    private void sendMessage(Session session, Message message, boolean requireAuth, String server, Integer port, String login, String password) throws NoSuchProviderException, MessagingException {
        SMTPTransport transport = null;
        try {
            // The cast requires the session's smtp provider to be the com.sun.mail SMTPTransport.
            transport = (SMTPTransport) session.getTransport("smtp");
            // With auth, the explicit host, port and credentials are used; without it, connect()
            // takes the host and port from the session properties set in prepareSession.
            if (requireAuth) {
                transport.connect(server, port, login, password);
            } else {
                transport.connect();
            }
            transport.sendMessage(message, message.getAllRecipients());
        } finally {
            if (transport != null) {
                transport.close();
            }
        }
    }

}
