/*
 * Composes three plain-text account mails from a UserLogin and sends them to its userEmail from
 * the mail.from address; the activation mail also builds a link from mail.base-url. Every send
 * goes through sendEmail, which logs and swallows MailException, so callers are not told that a
 * mail failed and the calling operation goes on regardless.
 */
package eu.torvono.api.service;

import eu.torvono.api.auth.security.domain.UserLogin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.MailException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Service;

/**
 * Sends the account mails through the configured SMTP server.
 */
@Service
public class MailService {

    private final Logger log = LoggerFactory.getLogger(MailService.class);

    private final JavaMailSender mailSender;

    private final String from;

    private final String baseUrl;

    /**
     * Both properties have no default, so the bean cannot be created unless mail.from and
     * mail.base-url are set.
     */
    public MailService(JavaMailSender mailSender, @Value("${mail.from}") String from,
            @Value("${mail.base-url}") String baseUrl) {
        this.mailSender = mailSender;
        this.from = from;
        this.baseUrl = baseUrl;
    }

    public void sendRequestEmail(UserLogin user) {
        sendEmail(user.getUserEmail(), "Solicitude de conta recibida",
                "Recibimos a solicitude da conta " + user.getLogin()
                        + ". Cando un administrador a habilite recibirá un correo para activala.");
    }

    /**
     * With base URL B, login surveyor1 and key k1 the link reads
     * B/auth/activate?login=surveyor1&key=k1; activationKey must be set before the call.
     */
    public void sendActivationEmail(UserLogin user) {
        sendEmail(user.getUserEmail(), "Activación da conta",
                "A conta " + user.getLogin() + " foi habilitada. Chave de activación: " + user.getActivationKey()
                        + "\nActívea en " + baseUrl + "/auth/activate?login=" + user.getLogin() + "&key="
                        + user.getActivationKey());
    }

    /**
     * The mail carries resetKey as it is at call time, so the key must be set first.
     */
    public void sendPasswordResetMail(UserLogin user) {
        sendEmail(user.getUserEmail(), "Cambio de contrasinal",
                "Chave para cambiar o contrasinal da conta " + user.getLogin() + ": " + user.getResetKey());
    }

    private void sendEmail(String to, String subject, String text) {
        SimpleMailMessage message = new SimpleMailMessage();
        message.setFrom(from);
        message.setTo(to);
        message.setSubject(subject);
        message.setText(text);
        // A MailException is logged as a warning and not rethrown; other runtime exceptions from
        // the sender still propagate.
        try {
            mailSender.send(message);
            log.debug("Sent e-mail '{}' to {}", subject, to);
        } catch (MailException e) {
            log.warn("E-mail '{}' could not be sent to {}: {}", subject, to, e.getMessage());
        }
    }
}
