/*
 * Builds a JavaMail session from an EmailSettings bean and sends a fixed plain-text test message
 * through it. createSession sets host and port and turns on SMTP authentication only when it is
 * required. When SSL is chosen, it routes the socket through an SSL factory on the same port, with
 * no fallback. An authenticator is always attached.
 */
package com.samsung.dpd.sirius.configuration.email;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends e-mail through the SMTP server of the e-mail settings.
 */
public final class EmailUtils {

    private static final String MESSAGE_ENCODING = "UTF-8";
    private static final String TEST_SUBJECT = "SyncThru test message";
    private static final String TEST_BODY = "This message was sent to test the e-mail settings of SyncThru.";

    private EmailUtils() {
    }

    /**
     * Sends a test message from the sender of the settings to their test address.
     */
    public static void sendTestMail(EmailSettings emailSettings) throws MessagingException {
        MimeMessage message = new MimeMessage(createSession(emailSettings));
        message.setFrom(new InternetAddress(emailSettings.getFromAddress()));
        // InternetAddress.parse reads a comma-separated list, so testSend may hold several
        // recipients; a malformed list throws AddressException, a MessagingException.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(emailSettings.getTestSend()));
        // Subject and body are encoded as UTF-8, so text outside ASCII is carried intact.
        message.setSubject(TEST_SUBJECT, MESSAGE_ENCODING);
        message.setText(TEST_BODY, MESSAGE_ENCODING);
        // Transport.send connects, sends and closes in one step; a refusal by the server surfaces
        // as MessagingException.
        Transport.send(message);
    }

    private static Session createSession(final EmailSettings emailSettings) {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", emailSettings.getServer());
        // Integer.toString unboxes the port, so a null port throws a NullPointerException before
        // any connection.
        properties.put("mail.smtp.port", Integer.toString(emailSettings.getPort()));
        // Boolean.TRUE.equals treats a null setting as off.
        if (Boolean.TRUE.equals(emailSettings.isRequireAuth())) {
            properties.put("mail.smtp.auth", "true");
        }
        if (Boolean.TRUE.equals(emailSettings.isUseSsl())) {
            properties.put("mail.smtp.socketFactory.port", Integer.toString(emailSettings.getPort()));
            properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            // With fallback off, a failed SSL connection is not retried in plain text.
            properties.put("mail.smtp.socketFactory.fallback", "false");
        }
        // getInstance makes a new session on every call, so each send uses the settings as they
        // are at that moment.
        return Session.getInstance(properties, new javax.mail.Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(emailSettings.getLogin(), emailSettings.getPassword());
            }
        });
    }
}
